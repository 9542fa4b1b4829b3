/*
 * Optional credit, month and location decoded from media metadata; an absent has_audio key reads
 * as false.
 */
package edu.nornedor.birds.obsdeck.impl.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MediaMetadataDto(
    val credit: String? = null,
    val month: Int? = null,
    val location: String? = null,
    @SerialName("has_audio") val hasAudio: Boolean = false
)
