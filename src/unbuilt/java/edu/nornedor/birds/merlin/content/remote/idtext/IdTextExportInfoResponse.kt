/*
 * Holds the optional S3 object key, MD5 checksum and last-edited timestamp read from an
 * export-info JSON response.
 */
package edu.nornedor.birds.merlin.content.remote.idtext

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdTextExportInfoResponse(
    @Json(name = "s3_key") val s3Key: String? = null,
    @Json(name = "md5") val md5: String? = null,
    @Json(name = "last_edited_dt") val lastEditedDt: String? = null
)
