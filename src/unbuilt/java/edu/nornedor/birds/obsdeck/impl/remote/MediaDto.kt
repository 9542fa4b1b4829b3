/*
 * Media entry decoded from JSON; absent keys leave type empty and url, media_metadata and nugget
 * null.
 */
package edu.nornedor.birds.obsdeck.impl.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class MediaDto(
    val type: String = "",
    val url: String? = null,
    @SerialName("media_metadata") val mediaMetadata: MediaMetadataDto? = null,
    val nugget: NuggetDto? = null
)
