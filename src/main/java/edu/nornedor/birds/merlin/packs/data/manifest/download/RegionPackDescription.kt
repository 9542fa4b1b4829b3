/*
 * Moshi-mapped text block for a region pack in which every field defaults to an empty string, so
 * JSON that omits keys still yields a complete object.
 */
package edu.nornedor.birds.merlin.packs.data.manifest.download

import com.squareup.moshi.JsonClass

import edu.nornedor.birds.merlin.packs.data.manifest.repository.DefaultIfNull

@JsonClass(generateAdapter = true)
@DefaultIfNull
data class RegionPackDescription(
    val name: String = "",
    val description: String = "",
    val longDescription: String = "",
    val creditText: String = "",
    val partnerRecognitionText: String = "",
    val whatsNewText: String = ""
)
