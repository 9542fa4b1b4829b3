/*
 * Default chart styling, built on one per-week lookup into data.items. The title joins a
 * likelihood phrase for the user's week with a date phrase. The bar color marks unlikely weeks
 * with a fixed accent and uses the theme's weak primary color for the rest. A week missing from
 * the items counts as frequency 0.
 */
package edu.nornedor.birds.merlin.barchart.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.frequency.FrequencyUtil

import edu.nornedor.birds.lichen.theme.LichenTheme
import edu.nornedor.birds.merlin.barchart.data.BarchartData
import edu.nornedor.birds.merlin.util.extensions.formatLocationName
import edu.nornedor.birds.merlin.util.extensions.highlightText

import java.time.LocalDate
import java.time.format.DateTimeFormatter

object DefaultBarchartFormatting : BarchartFormatting {
    private val COLOR_UNLIKELY = Color(color = 0xFFCB8506)

    @Composable
    override fun getTitle(data: BarchartData): AnnotatedString {
        val isUnlikely = isUnlikely(data, data.userWeek)
        val locationName = data.locationName.formatLocationName()
        val freqText =
            if (getFrequencyAsInt(data, data.userWeek) == 0) {
                stringResource(R.string.not_in_location, locationName)
            } else {
                if (isUnlikely) {
                    stringResource(R.string.unlikely_in_location, locationName)
                        .highlightText(COLOR_UNLIKELY)
                } else {
                    stringResource(R.string.likely_in_location, locationName).highlightText(
                        LichenTheme.colors.baseColorTextPrimary,
                    )
                }
            }
        val dateText =
            if (LocalDate.now().isEqual(data.userDate)) {
                stringResource(R.string.today).lowercase()
            } else {
                val formatter =
                    DateTimeFormatter.ofPattern(stringResource(R.string.barchart_title_date_format))
                stringResource(R.string.on_date, data.userDate.format(formatter))
            }
        // The parts are joined with one space, and the highlighted phrase keeps its styling.
        return buildAnnotatedString {
            append(freqText)
            append(" ")
            append(dateText)
        }
    }

    @Composable
    override fun getBarColor(
        week: Int,
        data: BarchartData,
    ): Color {
        val isUnlikely = isUnlikely(data, week)
        val colors = LichenTheme.colors
        return if (isUnlikely) {
            COLOR_UNLIKELY
        } else {
            colors.baseColorPrimaryWeak
        }
    }

    private fun getFrequencyAsInt(
        data: BarchartData,
        week: Int,
    ): Int = ((data.items.firstOrNull { it.week == week }?.frequency ?: 0f) * 100).toInt()

    private fun isUnlikely(
        data: BarchartData,
        week: Int,
    ): Boolean {
        val frequency = data.items.firstOrNull { it.week == week }?.frequency ?: 0f
        // The raw frequency is first mapped to a FrequencyUtil abundance bin. The week counts as
        // unlikely when that bin is rare or uncommon.
        val abundanceBin = FrequencyUtil.getAbundanceBin(frequency)
        return FrequencyUtil.isRare(abundanceBin) || FrequencyUtil.isUncommon(abundanceBin)
    }
}
