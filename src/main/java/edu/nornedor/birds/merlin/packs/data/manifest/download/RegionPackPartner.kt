/*
 * Holds one partner's name, home page URL and logo URL; every parameter has a default, so a JSON
 * object missing any of them still decodes.
 */
package edu.nornedor.birds.merlin.packs.data.manifest.download

import com.squareup.moshi.JsonClass
import edu.nornedor.birds.merlin.packs.data.manifest.repository.DefaultIfNull

@JsonClass(generateAdapter = true)
@DefaultIfNull
data class RegionPackPartner(
    val name: String = "",
    val homePageURL: String = "",
    val logoURL: String = ""
)
