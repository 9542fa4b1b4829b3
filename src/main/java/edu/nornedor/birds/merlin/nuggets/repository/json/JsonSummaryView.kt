/*
 * Pairs summary media with localized text; JsonSummaryViewJsonAdapter reads and writes it.
 */
package edu.nornedor.birds.merlin.nuggets.repository.json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JsonSummaryView(
    val summaryMedia: JsonMedia,
    val summaryText: JsonLocalizedTextItem
)
