/*
 * Holds one manifest entry: a required lite asset's S3 key, MD5 and uncompressed size, an optional
 * ext asset's same three values, a last-edited string and optional captions. Absent keys fall back
 * to the declared defaults.
 */
package edu.nornedor.birds.merlin.content.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpeciesManifestItem(
    @Json(name = "lite_s3_key") val liteS3Key: String = "",
    @Json(name = "lite_md5") val liteMd5: String = "",
    @Json(name = "lite_uncompressed_size") val liteUncompressedSize: Int = 0,

    @Json(name = "ext_s3_key") val extS3Key: String? = null,
    @Json(name = "ext_md5") val extMd5: String? = null,
    @Json(name = "ext_uncompressed_size") val extUncompressedSize: Int? = null,

    @Json(name = "last_edited_dt") val lastEditedDt: String = "",
    @Json(name = "captions") val captions: Captions? = null
)
