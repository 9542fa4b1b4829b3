/*
 * Contract for styling a chart: it builds the styled title from the chart data and picks each
 * week's bar color, both from composable context.
 */
package edu.nornedor.birds.merlin.barchart.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString

import edu.nornedor.birds.merlin.barchart.data.BarchartData

interface BarchartFormatting {

    @Composable
    fun getTitle(data: BarchartData): AnnotatedString

    @Composable
    fun getBarColor(week: Int, data: BarchartData): Color
}
