/*
 * Draws a weekly frequency bar chart in Compose: a title taken from the formatting object, a row
 * of bars scaled against the largest frequency, then a row of month initials. Barchart stacks the
 * three parts in a column. Bars sorts items by week and asks the formatting object for each bar's
 * color. MonthLabels builds its initials from the app locale. Both rows reverse their order on
 * right-to-left devices so they stay in the same direction.
 */
package edu.nornedor.birds.merlin.barchart.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.labs.merlinbirdid.core.util.i18n.LanguageManager

import edu.nornedor.birds.lichen.components.BodyLargeHeading
import edu.nornedor.birds.lichen.components.BodySmallRegular
import edu.nornedor.birds.lichen.theme.LichenTheme
import edu.nornedor.birds.merlin.barchart.data.BarchartData

import java.text.DateFormatSymbols
import java.util.Locale

@Composable
fun Barchart(
    data: BarchartData,
    height: Dp,
    formatting: BarchartFormatting,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        BodyLargeHeading(
            text = formatting.getTitle(data)
        )

        Spacer(Modifier.height(16.dp))

        Bars(data, height, formatting)

        Spacer(Modifier.height(8.dp))

        MonthLabels()
    }
}

@Composable
private fun Bars(
    data: BarchartData,
    height: Dp,
    formatting: BarchartFormatting
) {
    // Each bar's height fraction is its frequency divided by this maximum, so the tallest bar
    // fills the row. For example, frequencies 2 and 4 give fractions 0.5 and 1.0. The 1f fallback
    // applies when there are no items or every frequency is zero.
    val maxFrequency = remember(data.items) {
        data.items.maxOfOrNull { it.frequency }?.takeIf { it > 0f } ?: 1f
    }

    // Weeks run right to left on RTL devices
    val sortedItems = remember(data.items, LanguageManager.isRightToLeftDevice()) {
        // Ascending week order runs left to right. Keying the remember on the RTL flag makes a
        // direction change re-sort the items.
        if (LanguageManager.isRightToLeftDevice()) {
            data.items.sortedByDescending { it.week }
        } else {
            data.items.sortedBy { it.week }
        }
    }

    Row(
        modifier = Modifier
            .height(height)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom
    ) {
        sortedItems.forEach { item ->
            val fraction = (item.frequency / maxFrequency)

            // weight(1f) gives every bar the same width whatever the item count. Bottom alignment
            // of the Row makes bars grow upward. Padding comes before background, so each bar's
            // color is inset and leaves a 2dp gap between neighbours.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(fraction)
                    .padding(horizontal = 1.dp, vertical = 0.dp)
                    .background(
                        formatting.getBarColor(item.week, data),
                        shape = RoundedCornerShape(2.dp)
                    ),
            )
        }
    }
}

@Composable
private fun MonthLabels() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val locale = LanguageManager.getAppLocale()
        val isDeviceRTL = LanguageManager.isRightToLeftDevice()

        val months = remember(locale, isDeviceRTL) {
            val dfs = DateFormatSymbols.getInstance(locale)
            // Each label is the first character of the locale's short month name, uppercased; an
            // empty name yields an empty label.
            val monthList = dfs.shortMonths.take(12).map { it.firstOrNull()?.toString().orEmpty().uppercase() }
            // Reversed on right-to-left devices so the months follow the same direction as the
            // bars.
            if (isDeviceRTL) monthList.reversed() else monthList
        }

        // Each label takes one twelfth of the row
        val labelModifier = remember { Modifier.weight(1 / 12f) }

        months.forEach {
            // wrapContentWidth(Start) pins each initial to the start of its slot rather than
            // centring it.
            BodySmallRegular(
                text = it,
                color = LichenTheme.colors.baseColorTextWeak,
                modifier = labelModifier
                    .wrapContentWidth(align = Alignment.Start)
                    .padding(horizontal = 1.dp, vertical = 0.dp),
            )
        }
    }
}



@Preview
@Composable
fun BarchartPreview() {
    LichenTheme {

    }
}
