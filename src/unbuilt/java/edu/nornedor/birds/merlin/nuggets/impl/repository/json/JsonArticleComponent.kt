/*
 * Holds one piece of an article: a required type string, optional text and media fields, and two
 * flags.
 */
package edu.nornedor.birds.merlin.nuggets.impl.repository.json

import com.squareup.moshi.JsonClass

/**
 * Missing keys take these defaults when Moshi reads this class through
 * JsonArticleComponentJsonAdapter.
 */
@JsonClass(generateAdapter = true)
internal data class JsonArticleComponent(
  val componentType: String,
  val text: JsonLocalizedTextItem? = null,
  val mediaId: String? = null,
  val mediaFormat: String? = null,
  val mediaAttribution: String? = null,
  val autoplay: Boolean = false,
  val hasAudio: Boolean = false,
)
