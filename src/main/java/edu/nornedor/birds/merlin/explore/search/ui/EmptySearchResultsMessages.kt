/*
 * Builds the text shown when an Explore search has nothing to list, with the wording picked by the
 * active filter. getMessage branches on settings.filter. Likely-bird searches get a header that
 * gives a count of zero with the location and with today, a given day or year-round. Offline pack
 * searches name the single selected pack, give the number of selected packs, or refer to all
 * offline packs. Each path wraps its string in an EmptyListMessageInfo, and the class keeps only
 * the Context it needs to read string resources.
 */
package edu.nornedor.birds.merlin.explore.search.ui

import android.content.Context
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.format
import edu.nornedor.birds.merlin.explore.search.data.EmptyListMessageInfo
import edu.nornedor.birds.merlin.explore.search.data.SearchResultItem
import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.settings.FilterBy
import edu.nornedor.birds.merlin.explore.settings.LikelyDate
import edu.nornedor.birds.merlin.explore.settings.LikelyLocation
import edu.nornedor.birds.merlin.explore.settings.PackFilter
import java.time.LocalDate

class EmptySearchResultsMessages(
    private val context: Context
) {
    fun getMessage(
        settings: ExploreBirdsSettings,
        results: List<SearchResultItem>
    ): EmptyListMessageInfo =
        when (settings.filter) {
            FilterBy.Likely -> getMessageLikelyBirdsSearch(settings, results)
            FilterBy.Packs -> getMessageOfflineBirdsSearch(settings)
        }

    private fun getMessageLikelyBirdsSearch(
        settings: ExploreBirdsSettings,
        results: List<SearchResultItem>
    ): EmptyListMessageInfo {
        // Today is resolved to the device date at call time, and YearRound gives null, which leads
        // to the year-round wording below.
        val date: LocalDate? = when (val likelyDate = settings.likelyDate) {
            is LikelyDate.Day -> likelyDate.date
            LikelyDate.Today -> LocalDate.now()
            LikelyDate.YearRound -> null
        }
        val location = when (val l = settings.likelyLocation) {
            is LikelyLocation.Location -> l.locationName
            // An undefined location is passed to the format strings as an empty string, not left
            // out.
            LikelyLocation.Undefined -> ""
        }
        // Placeholder rows are dropped so that only real results decide whether a date is worth
        // showing.
        val filteredResults = results.filter { !it.isEmptyListPlaceholder() }
        // A chosen date is kept only if some real result is in a dated or year-round likely
        // category. For example, a Day setting whose results have no such rows falls back to the
        // year-round header.
        val likelyDate =
            if (date == null || !filteredResults.any {
                    it.category is SearchResultsCategory.LikelyOnDate
                    || it.category is SearchResultsCategory.LikelyYearRound
                }) {
                null
            } else date
        val message = when {
            // A Day setting that equals today's date also gets the today wording, not the
            // explicit-date one.
            likelyDate == LocalDate.now() ->
                context.getString(R.string.explore_birds_likely_header_today, 0, location)
            likelyDate == null ->
                context.getString(R.string.explore_birds_likely_header_year_round, 0, location)
            else ->
                context.getString(
                    R.string.explore_birds_likely_header_date, 0, format(likelyDate, true), location
                )
        }
        return EmptyListMessageInfo(message)
    }

    private fun getMessageOfflineBirdsSearch(settings: ExploreBirdsSettings): EmptyListMessageInfo {
        val message = when (val filter = settings.packFilter) {
            PackFilter.AllPacks -> context.getString(R.string.explore_all_offline)
            is PackFilter.Packs -> {
                // Exactly one pack is named. Any other count, including an empty list (n = 0),
                // uses the multiple-regions string with that number.
                val n = filter.packs.size
                if (n == 1) context.getString(
                    R.string.explore_single_region,
                    filter.packs.first().packName
                ) else context.getString(
                    R.string.explore_multiple_regions,
                    n
                )
            }
        }
        return EmptyListMessageInfo(message)
    }
}
