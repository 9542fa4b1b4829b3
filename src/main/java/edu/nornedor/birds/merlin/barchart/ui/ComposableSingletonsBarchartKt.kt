/*
 * Holds one fixed composable lambda that draws a sample Barchart with 48 weeks of made-up data,
 * default formatting, an 80 dp bar column and 16 dp padding.
 */
package edu.nornedor.birds.merlin.barchart.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import edu.nornedor.birds.merlin.barchart.data.BarchartData
import edu.nornedor.birds.merlin.barchart.data.BarchartItem

import java.time.LocalDate

import kotlin.random.Random

@Suppress("ktlint:standard:property-naming")
object ComposableSingletonsBarchartKt {
    // Sample chart with random frequencies for all 48 weeks
    internal val lambda1387496259: @Composable () -> Unit =
        @Composable {
            Barchart(
                data =
                    BarchartData(
                        locationName = "Location",
                        userDate = LocalDate.now(),
                        items =
                            (0..47)
                                .map { BarchartItem(week = it, frequency = Random.nextFloat()) }
                                .sortedBy(BarchartItem::week),
                    ),
                height = 80.dp,
                formatting = DefaultBarchartFormatting,
                modifier = Modifier.padding(16.dp),
            )
        }
}
