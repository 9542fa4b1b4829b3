/*
 * Holds the parsed reply for a region pack update: an edit date string and the list of packs.
 */
package edu.nornedor.birds.merlin.packs.data.manifest.download

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegionPackUpdateResponse(
    val lastEditedDate: String,
    val regionalPacks: List<RegionPackManifestItem>
)
