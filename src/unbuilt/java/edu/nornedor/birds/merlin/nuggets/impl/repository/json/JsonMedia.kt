/*
 * Carries one media entry read from JSON; autoplay and hasAudio default to false when absent.
 */
package edu.nornedor.birds.merlin.nuggets.impl.repository.json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JsonMedia(
  val mediaId: String,
  val mediaFormat: String,
  val mediaAttribution: String,
  val autoplay: Boolean = false,
  val hasAudio: Boolean = false
)
