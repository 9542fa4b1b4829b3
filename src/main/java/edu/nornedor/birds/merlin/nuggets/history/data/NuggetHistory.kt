/*
 * A single view record: which nugget was seen and on which day.
 */
package edu.nornedor.birds.merlin.nuggets.history.data

import java.time.LocalDate

data class NuggetHistory(
    val nuggetId: String,
    val dateViewed: LocalDate
)
