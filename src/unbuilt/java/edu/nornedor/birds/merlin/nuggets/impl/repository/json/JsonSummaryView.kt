/*
 * Summary data for Moshi: media is required, and the text map defaults to empty.
 */
package edu.nornedor.birds.merlin.nuggets.impl.repository.json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class JsonSummaryView(
    val summaryMedia: JsonMedia,
    val summaryText: Map<String, JsonLocalizedTextItem> = emptyMap()
)
