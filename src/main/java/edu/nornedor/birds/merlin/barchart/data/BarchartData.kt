/*
 * Holds a location's barchart items and the user's date, with userWeek derived from that date.
 */
package edu.nornedor.birds.merlin.barchart.data

import com.labs.merlinbirdid.core.util.extensions.getFrequencyWeek
import java.time.LocalDate

data class BarchartData(
    val locationName: String,
    val userDate: LocalDate,
    val items: List<BarchartItem>
) {
    /**
     * userWeek is computed once at construction and is not one of the data-class properties.
     */
    val userWeek = userDate.getFrequencyWeek()
}
