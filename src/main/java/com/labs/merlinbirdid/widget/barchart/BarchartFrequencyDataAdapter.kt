package com.labs.merlinbirdid.widget.barchart

import com.labs.merlinbirdid.core.util.extensions.getFrequencyWeek
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/**
 * A species' frequency in each of the 48 weeks of the year (4 per month) and the date the chart is
 * drawn for, whose week is highlighted.
 */
class BarchartFrequencyDataAdapter(
    val frequencies: Array<Float>,
    val date: LocalDate
) {

    constructor(frequencies: Array<Float>, date: Date) :
        this(frequencies, date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate())

    /** The week (0-47) of [date]. */
    val currentWeek: Int
        get() = date.getFrequencyWeek()

    val weekCount: Int
        get() = frequencies.size

    /** The frequency of a week; weeks without data (value 100 or more, or missing) count as 0. */
    fun getFrequency(week: Int): Float =
        frequencies.getOrNull(week)?.takeIf { it in 0f..1f } ?: 0f
}
