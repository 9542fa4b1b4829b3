/*
 * Records a viewed nugget; dateViewed defaults to today's system-local date.
 */
package com.labs.merlinbirdid.persistence.room.model

import java.time.LocalDate

data class NuggetHistoryModel(
    val nuggetId: String,
    val dateViewed:LocalDate =
        LocalDate.now()
)
