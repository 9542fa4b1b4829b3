/*
 * Describes a media item by id, format and attribution, with autoplay and audio flags that default
 * to false.
 */
package edu.nornedor.birds.merlin.nuggets.repository.json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JsonMedia(
    val mediaId: String,
    val mediaFormat: String,
    val mediaAttribution: String,
    val autoplay: Boolean = false,
    val hasAudio: Boolean = false
)
