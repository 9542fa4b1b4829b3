/*
 * Holds the export info for one locale: s3 key, MD5 and last-edit time, each null when the JSON
 * omits it.
 */
package edu.nornedor.birds.merlin.content.api.merlincontent

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpeciesManifestExportInfoResponse(
    @Json(name = "s3_key") val s3Key: String? = null,
    @Json(name = "md5") val md5: String? = null,
    @Json(name = "last_edited_dt") val lastEditedDt: String? = null
)
