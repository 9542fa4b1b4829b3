/*
 * Moshi model of a detailed view: heroMedia is required, and articleComponents defaults to empty.
 */
package edu.nornedor.birds.merlin.nuggets.repository.json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JsonDetailedView(
  val heroMedia: JsonMedia,
  val articleComponents: List<JsonArticleComponent> = emptyList()
)
