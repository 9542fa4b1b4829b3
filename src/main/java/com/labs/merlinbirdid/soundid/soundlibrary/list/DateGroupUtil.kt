package com.labs.merlinbirdid.soundid.soundlibrary.list

import android.content.Context
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Utility that generates date labels for sound library items grouped by recording date.
 *
 * Provides localized labels for "Today", "Yesterday" and month-based grouping with year,
 * formatted according to the current app locale.
 */
object DateGroupUtil {
    /**
     * Returns a localized group label for the given [date].
     *
     * Possible values: "Today", "Yesterday", or "{Month} {Year}".
     */
    fun getDateGroup(context: Context, date: LocalDate): String {
        // Month names follow the app locale, not necessarily the system locale.
        val monthFormatter = DateTimeFormatter.ofPattern("MMMM", LanguageManager.getAppLocale())
        // Read on each call, so the same date moves from "Today" to "Yesterday" to a month label
        // as days pass.
        val today = LocalDate.now()

        return when {
            isToday(date, today) -> context.getString(R.string.today)
            isYesterday(date, today) -> context.getString(R.string.yesterday)
            else -> {
                // Earlier days of the current month and any future date also get the month label.
                val monthName = date.format(monthFormatter)
                val year = date.year
                "$monthName $year"
            }
        }
    }

    /**
     * Returns a stable ID for the given [date].
     *
     * - Today: `1L`
     * - Yesterday: `2L`
     * - Month-based: `YYYYMM` (e.g. `202501` for January 2025)
     */
    fun getDateGroupId(date: LocalDate): Long {
        val today = LocalDate.now()

        return when {
            // 1 and 2 cannot collide with month IDs, which are at least 101 for any year from 1
            // onward.
            isToday(date, today) -> TODAY_ID
            isYesterday(date, today) -> YESTERDAY_ID
            else -> generateMonthId(date) // e.g., 202501 for January 2025
        }
    }

    // YYYYMM format (e.g. 202501 for January 2025)
    private fun generateMonthId(date: LocalDate): Long = date.year * 100L + date.monthValue

    private fun isToday(date: LocalDate, today: LocalDate): Boolean = date == today

    /**
     * minusDays crosses month and year boundaries correctly.
     */
    private fun isYesterday(date: LocalDate, today: LocalDate): Boolean = date == today.minusDays(1)

    // Reserved ID constants
    private const val TODAY_ID = 1L
    private const val YESTERDAY_ID = 2L
}
