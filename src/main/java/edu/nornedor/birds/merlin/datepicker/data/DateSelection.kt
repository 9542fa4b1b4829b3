/*
 * Models the three date choices, and only SpecificDate carries an actual date.
 */
package edu.nornedor.birds.merlin.datepicker.data

import java.time.LocalDate

sealed class DateSelection {

    object YearRound : DateSelection()

    object Today : DateSelection()

    data class SpecificDate(
        val date: LocalDate
    ) : DateSelection()
}
