/*
 * Turns the explore-birds settings and a result count into the header text shown above the
 * results. getDescription is the entry point and returns an empty string unless count is positive.
 * Otherwise it branches on the filter kind to the likely-birds or packs builder. Each builder
 * picks a string resource and fills in the count plus a location, date, pack name or pack count.
 */
package edu.nornedor.birds.merlin.explore.ui

import android.content.Context
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.format
import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.settings.FilterBy
import edu.nornedor.birds.merlin.explore.settings.LikelyDate
import edu.nornedor.birds.merlin.explore.settings.LikelyLocation
import edu.nornedor.birds.merlin.explore.settings.PackFilter
import kotlin.text.startsWith
import kotlin.text.substringBefore

data class HeaderSummaryAdapter(
    private val settings: ExploreBirdsSettings,
    private val count: Int = 0
) {
    fun getDescription(context: Context): String {
        return when {
            count > 0 -> {
                when (settings.filter) {
                    is FilterBy.Likely -> getLikelyBirdsHeader(context)
                    is FilterBy.Packs -> getPacksHeader(context)
                }
            }

            else -> ""
        }
    }

    private fun getPacksHeader(context: Context): String {
        return when (settings.packFilter) {
            PackFilter.AllPacks -> context.getString(R.string.explore_birds_installed, count)
            is PackFilter.Packs -> getSelectedPacksHeader(context)
        }
    }

    private fun getSelectedPacksHeader(context: Context): String {
        // Throws IllegalStateException if reached with any other filter; getPacksHeader calls this
        // only for the Packs case.
        check(settings.packFilter is PackFilter.Packs) { "Invalid pack filter" }

        val packs = (settings.packFilter as PackFilter.Packs).packs
        val packsCount = packs.size
        // Alphabetically first pack name, shown when only one pack is selected
        val packName = packs.minByOrNull { it.packName }?.packName.orEmpty()

        return when {
            // A single pack shows its name; any other size, including zero, shows the pack count,
            // so 3 packs and 120 birds give the multiple-packs text with 3 and 120.
            packsCount == 1 -> context.getString(R.string.explore_birds_single_pack, packName, count)
            else -> context.getString(R.string.explore_birds_multiple_packs, packsCount, count)
        }
    }

    private fun getLikelyBirdsHeader(context: Context): String {
        // Any location other than a named Location leaves this blank, so the header still formats
        // with an empty location argument.
        val location = when (val location = settings.likelyLocation) {
            is LikelyLocation.Location -> formatLocationName(location.locationName)
            else -> ""
        }

        return when (val date = settings.likelyDate) {
            is LikelyDate.Day -> context.getString(
                R.string.explore_birds_likely_header_date,
                count,
                date.date.format(true),
                location
            )
            is LikelyDate.YearRound -> context.getString(R.string.explore_birds_likely_header_year_round, count, location)
            is LikelyDate.Today -> context.getString(R.string.explore_birds_likely_header_today, count, location)
        }
    }

    private fun formatLocationName(locationName: String): String {
        // Names starting with a parenthesis are kept whole; others are cut at the first comma, so
        // "Springfield, Ohio" becomes "Springfield", and a name without a comma stays unchanged.
        return when (locationName.startsWith("(")) {
            true -> locationName
            false -> locationName.substringBefore(",")
        }
    }
}
