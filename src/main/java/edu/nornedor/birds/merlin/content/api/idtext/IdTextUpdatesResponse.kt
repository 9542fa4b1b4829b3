/*
 * Holds the result of a text update: export details plus an optional map of text entries, with
 * every field defaulting to null.
 */
package edu.nornedor.birds.merlin.content.api.idtext

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdTextUpdatesResponse(
    @Json(name = "s3_key")
    val s3Key: String? = null,
    @Json(name = "md5")
    val md5: String? = null,
    @Json(name = "last_edited_dt")
    val lastEditedDt: String? = null,
    @Json(name = "id_text")
    val idText: Map<String, String>? = null,
) {

    /**
     * True only when both s3Key and md5 are non-null and non-empty; lastEditedDt and idText are
     * not checked.
     */
    fun isUpdateFromExport() = !s3Key.isNullOrEmpty() && !md5.isNullOrEmpty()
}
