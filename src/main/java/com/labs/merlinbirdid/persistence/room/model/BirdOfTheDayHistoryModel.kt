/*
 * Holds one species shown on a date, with whether and where it was observed; the date defaults to
 * construction day.
 */
package com.labs.merlinbirdid.persistence.room.model

import java.time.LocalDate

data class BirdOfTheDayHistoryModel(
    val id: Long = 0,
    val locationName: String? = null,
    val speciesCode: String,
    val dateDisplayed: LocalDate = LocalDate.now(),
    val observed: Boolean = false,
    val observedLocName: String? = null,
    val observedLocId: String? = null
)
