/*
 * Turns a search result category into header title and subtitle text, reading the current explore
 * settings to choose which string resource applies. Categories that show no title or subtitle map
 * to the empty_string resource.
 */
package edu.nornedor.birds.merlin.explore.search.ui

import android.content.Context

import com.labs.merlinbirdid.app.R

import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.settings.FilterBy
import edu.nornedor.birds.merlin.explore.settings.LikelyDate

class SearchResultsCategoryNames(
  private val context: Context
) : SearchResultsHeaderViewHolder.HeaderDataProvider {
  /**
   * Null until assigned; with null settings both checks below read false, so global birds get the
   * all-global title and year-round results get the any-month title.
   */
  var settings: ExploreBirdsSettings? = null

  private val isSearchByLikely: Boolean
    get() = settings?.filter == FilterBy.Likely
  private val isLikelyYearRound: Boolean
    get() = isSearchByLikely && settings?.likelyDate == LikelyDate.YearRound

  override fun getTitle(category: SearchResultsCategory): String {
    val resId =
      when (category) {
        is SearchResultsCategory.OfflineGlobalBirds ->
          if (isSearchByLikely) {
            R.string.birds_not_found_in_this_area
          } else {
            R.string.all_global_birds
          }
        is SearchResultsCategory.LikelyOnDate,
        is SearchResultsCategory.OfflineBirds -> R.string.empty_string
        is SearchResultsCategory.LikelyYearRound ->
          if (!isLikelyYearRound) {
            R.string.explore_likely_any_month_title
          } else {
            R.string.empty_string
          }
        is SearchResultsCategory.NotInThisArea -> R.string.birds_not_found_in_this_area
      }
    return context.getString(resId)
  }

  /**
   * Only the global and not-in-area categories carry a subtitle, and both use the same expanded
   * text.
   */
  override fun getSubtitle(category: SearchResultsCategory): String {
    val resId =
      when (category) {
        is SearchResultsCategory.OfflineGlobalBirds -> R.string.explore_expanded_text
        is SearchResultsCategory.LikelyOnDate,
        is SearchResultsCategory.LikelyYearRound,
        is SearchResultsCategory.OfflineBirds -> R.string.empty_string
        is SearchResultsCategory.NotInThisArea -> R.string.explore_expanded_text
      }
    return context.getString(resId)
  }
}
