/*
 * Holds the export details returned for one locale; every field is optional and defaults to null.
 */
package edu.nornedor.birds.merlin.content.api.idtext

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdTextExportInfoResponse(
    @Json(name = "s3_key")
    val s3Key: String? = null,
    @Json(name = "md5")
    val md5: String? = null,
    @Json(name = "last_edited_dt")
    val lastEditedDt: String? = null
)
