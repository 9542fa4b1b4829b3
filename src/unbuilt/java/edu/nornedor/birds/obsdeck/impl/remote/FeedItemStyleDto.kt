/*
 * Holds style strings from JSON keys media_style and caption_style; a missing key yields
 * "unknown".
 */
package edu.nornedor.birds.obsdeck.impl.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FeedItemStyleDto(
    @SerialName("media_style") val mediaStyle: String = "unknown",
    @SerialName("caption_style") val captionStyle: String = "unknown",
)
