/*
 * Immutable record of one nugget with no default values, so parsed JSON must supply every
 * property.
 */
package edu.nornedor.birds.merlin.nuggets.repository.json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JsonNugget(
    val nuggetId: String,
    val nuggetVersion: Int,
    val speciesCode: String,
    val summaryView: JsonSummaryView,
    val detailedViewType: String,
    val detailedView: JsonDetailedView
)
