/*
 * Pairs a text id with a string-to-string map of localized text, which defaults to empty.
 */
package edu.nornedor.birds.merlin.nuggets.repository.json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JsonLocalizedTextItem(
    val textId: String,
    val localizedText: Map<String, String> = emptyMap()
)
