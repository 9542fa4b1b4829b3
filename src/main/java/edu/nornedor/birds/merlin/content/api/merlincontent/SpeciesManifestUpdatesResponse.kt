/*
 * Carries a manifest update made of a taxonomy version, per-species items keyed by string, and
 * export info, with non-null getters covering absent values.
 */
package edu.nornedor.birds.merlin.content.api.merlincontent

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import edu.nornedor.birds.merlin.content.common.SpeciesManifestItem

@JsonClass(generateAdapter = true)
data class SpeciesManifestUpdatesResponse(
    @Json(name = "taxonomy_version") val _taxonomyVersion: String? = null,
    @Json(name = "species_content") val _speciesContent: Map<String, SpeciesManifestItem>? = null,
    @Json(name = "s3_key") val s3Key: String? = null,
    @Json(name = "md5") val md5: String? = null,
    @Json(name = "last_edited_dt") val lastEditedDt: String? = null
) {
    /**
     * Empty string when taxonomy_version is missing or null.
     */
    val taxonomyVersion: String
        get() = _taxonomyVersion ?: ""

    /**
     * Empty map when species_content is missing or null.
     */
    val items: Map<String, SpeciesManifestItem>
        get() = _speciesContent ?: emptyMap()
}
