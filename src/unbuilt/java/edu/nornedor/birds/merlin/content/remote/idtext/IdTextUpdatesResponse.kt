/*
 * Holds an id-text updates response: optional export location fields plus an optional map of id
 * text strings keyed by string.
 */
package edu.nornedor.birds.merlin.content.remote.idtext

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdTextUpdatesResponse(
    @Json(name = "s3_key") val s3Key: String? = null,
    @Json(name = "md5") val md5: String? = null,
    @Json(name = "last_edited_dt") val lastEditedDt: String? = null,
    @Json(name = "id_text") val idText: Map<String, String>? = null
) {
    // We know that when these fields are non-empty, the response object is an update from export.
    val isUpdateFromExport: Boolean
        get() = !(s3Key.isNullOrEmpty() || md5.isNullOrEmpty())
}
