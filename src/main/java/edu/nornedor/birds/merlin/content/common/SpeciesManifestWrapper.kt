/*
 * Top-level manifest: an optional taxonomy version and a species_content map of items.
 * taxonomyVersion returns an empty string when the version is absent.
 */
package edu.nornedor.birds.merlin.content.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpeciesManifestWrapper(
    @Json(name = "taxonomy_version") val _taxonomyVersion: String? = null,
    @Json(name = "species_content") val items: Map<String, SpeciesManifestItem?> = mapOf()
) {
    val taxonomyVersion: String
        get() = _taxonomyVersion ?: ""
}
