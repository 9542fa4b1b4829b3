/*
 * Moshi model holding three optional JSON strings, s3_key, md5 and last_edited_dt, each defaulting
 * to null when absent.
 */
package edu.nornedor.birds.merlin.content.remote.merlincontent

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpeciesManifestExportInfoResponse(
    @Json(name = "s3_key") val s3Key: String? = null,
    @Json(name = "md5") val md5: String? = null,
    @Json(name = "last_edited_dt") val lastEditedDt: String? = null
)
