/*
 * Defines the closed set of search result categories, each carrying a lowercase string key, and
 * maps a key back to its category object.
 */
package edu.nornedor.birds.merlin.explore.search.ui

import java.util.Locale

sealed class SearchResultsCategory private constructor(val value: String) {
  // Search result categories
  data object OfflineBirds : SearchResultsCategory("offline_birds")
  data object OfflineGlobalBirds : SearchResultsCategory("offline_global_birds")
  data object LikelyOnDate : SearchResultsCategory("likely_on_date")
  data object LikelyYearRound : SearchResultsCategory("likely_year_round")
  data object NotInThisArea : SearchResultsCategory("not_in_this_area")

  companion object {
    @Suppress("unused")
    fun from(value: String): SearchResultsCategory {
      // Matching uses root-locale lowercasing, so "Likely_On_Date" resolves to LikelyOnDate; any
      // unmatched key throws IllegalArgumentException.
      return when (value.lowercase(Locale.ROOT)) {
        OfflineBirds.value -> OfflineBirds
        OfflineGlobalBirds.value -> OfflineGlobalBirds
        LikelyOnDate.value -> LikelyOnDate
        LikelyYearRound.value -> LikelyYearRound
        NotInThisArea.value -> NotInThisArea
        else -> throw IllegalArgumentException("Unknown category: $value")
      }
    }
  }
}
