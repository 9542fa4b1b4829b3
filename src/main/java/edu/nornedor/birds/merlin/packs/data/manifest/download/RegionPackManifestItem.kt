/*
 * One manifest entry for a region pack; every property has a default, so its JSON may omit any
 * key.
 */
package edu.nornedor.birds.merlin.packs.data.manifest.download

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegionPackManifestItem(
    val regionalPackId: String = "",
    val availableDate: String = "",
    val metadata: RegionPackMetadata = RegionPackMetadata(),
    val speciesCodes: List<String> = emptyList(),
)
