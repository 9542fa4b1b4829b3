/*
 * Pairs a text identifier with a string-to-string map that is empty when the key is absent.
 */
package edu.nornedor.birds.merlin.nuggets.impl.repository.json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class JsonLocalizedTextItem(
  val textId: String,
  val localizedText: Map<String, String> = emptyMap(),
)
