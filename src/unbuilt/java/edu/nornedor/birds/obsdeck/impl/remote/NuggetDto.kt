/*
 * Serializable record of one nugget: its id, S3 key and MD5, all required strings.
 */
package edu.nornedor.birds.obsdeck.impl.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wire keys are snake_case, as set by each SerialName.
 */
@Serializable
internal data class NuggetDto(
  @SerialName("nugget_id") val nuggetId: String,
  @SerialName("nugget_s3_key") val nuggetS3Key: String,
  @SerialName("nugget_md5") val nuggetMd5: String,
)
