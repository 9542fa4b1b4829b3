/*
 * Descriptive data for a region pack: an image link, polygon coordinates as lists of numbers,
 * keyed text, and partners, each defaulting to empty.
 */
package edu.nornedor.birds.merlin.packs.data.manifest.download

import com.squareup.moshi.JsonClass

import edu.nornedor.birds.merlin.packs.data.manifest.repository.DefaultIfNull

@JsonClass(generateAdapter = true)
@DefaultIfNull
data class RegionPackMetadata(
    val imageURL: String = "",
    val regionPolygon: List<List<Double>> = emptyList(),
    val localizedText: Map<String, RegionPackDescription> = emptyMap(),
    val partners: List<RegionPackPartner> = emptyList()
)
