/*
 * Describes a detailed view as one required hero media item followed by an ordered list of article
 * components.
 */
package edu.nornedor.birds.merlin.nuggets.impl.repository.json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class JsonDetailedView(
  val heroMedia: JsonMedia,
  val articleComponents: List<JsonArticleComponent> = emptyList(),
)
