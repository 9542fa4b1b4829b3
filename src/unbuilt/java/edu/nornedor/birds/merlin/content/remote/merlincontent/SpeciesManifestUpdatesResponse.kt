/*
 * Moshi model keeping the raw nullable JSON fields and exposing non-null views of the taxonomy
 * version and species map.
 */
package edu.nornedor.birds.merlin.content.remote.merlincontent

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
     * Returns an empty string when taxonomy_version was missing or null.
     */
    val taxonomyVersion: String
        get() = _taxonomyVersion.orEmpty()

    /**
     * A missing or null species_content yields an empty map, never null.
     */
    val items: Map<String, SpeciesManifestItem>
        get() = _speciesContent ?: mapOf()
}
