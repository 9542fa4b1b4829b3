/*
 * Holds one nugget read from JSON; speciesCode may be null, and both detailed-view fields default
 * to null.
 */
package edu.nornedor.birds.merlin.nuggets.impl.repository.json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class JsonNugget(
  val nuggetId: String,
  val nuggetVersion: Int,
  val speciesCode: String?,
  val summaryView: JsonSummaryView,
  val detailedViewType: String? = null,
  val detailedView: JsonDetailedView? = null
)
