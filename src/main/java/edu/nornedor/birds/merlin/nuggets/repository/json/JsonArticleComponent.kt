/*
 * Moshi model of one article component: componentType is required, and every other field falls
 * back to its default when absent.
 */
package edu.nornedor.birds.merlin.nuggets.repository.json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JsonArticleComponent(
  val componentType: String,
  val text: JsonLocalizedTextItem? = null,
  val mediaId: String? = null,
  val mediaFormat: String? = null,
  val mediaAttribution: String? = null,
  val autoplay: Boolean = false,
  val hasAudio: Boolean = false
)
