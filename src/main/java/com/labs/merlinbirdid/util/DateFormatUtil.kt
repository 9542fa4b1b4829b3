/*
 * Turns dates and durations into strings. Display formats take their pattern from the date_format1
 * resource. Other formats use fixed yyyy-MM-dd patterns, and a separate formatter renders
 * durations as minutes and seconds with one decimal place.
 */
package com.labs.merlinbirdid.util

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.TimeZone

object DateFormatUtil {
    fun formatForDisplay(date: Date): String {
        val format = SimpleDateFormat(BaseApplication.context.getString(R.string.date_format1), LanguageManager.getAppLocale())
        return format.format(date)
    }

    fun formatForDisplay(date: LocalDate): String {
        // Unlike the Date overload, no locale is passed here, so the formatter's default locale
        // applies.
        val format = DateTimeFormatter.ofPattern(BaseApplication.context.getString(R.string.date_format1))
        return format.format(date)
    }

    fun formatForPlaybackDisplay(date: Date): String {
        // Uses the default locale and time zone.
        val format = SimpleDateFormat("d MMM, h:mm a")
        return format.format(date)
    }

    /**
     * A single UTC zone is shared by the Date overload of format.
     */
    private val utc = TimeZone.getTimeZone("UTC")

    fun format(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // The Date variant is rendered in UTC. The LocalDate and LocalDateTime variants carry no
        // zone and print their fields as given.
        format.timeZone = utc
        return format.format(date)
    }

    fun format(date: LocalDate): String {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd").format(date)
    }

    fun format(date: LocalDateTime): String {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(date)
    }

    /**
     * For example, 65300 ms gives 65.3 seconds and 1 minute, so "01:" plus "5.3" padded to "05.3"
     * gives "01:05.3". 4200 ms has no minutes and gives "4.2". String.format uses the default
     * locale, so the decimal separator can differ.
     */
    @JvmStatic
    fun formatDurationWithDecimal(milliseconds: Long): String {
        val seconds = milliseconds / 1000.0
        val minutes = (seconds / 60).toInt()
        val minutesStr = if (minutes > 0) {
            minutes.toString().padStart(2, '0') + ":"
        } else {
            ""
        }
        val secondsStr = String.format("%.1f", seconds % 60).padStart(if (minutes > 0) 4 else 2, '0')
        return minutesStr + secondsStr
    }
}
