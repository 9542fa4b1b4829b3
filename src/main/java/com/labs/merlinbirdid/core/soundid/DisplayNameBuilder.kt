package com.labs.merlinbirdid.core.soundid

import android.content.Context
import androidx.core.os.ConfigurationCompat
import com.labs.merlinbirdid.core.data.MerlinLocation
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * Builds the default names of sound recordings from when and where they were recorded, in the
 * language of the context's configuration.
 */
class DisplayNameBuilder(private val context: Context) {

    private val locale: Locale
        get() = ConfigurationCompat.getLocales(context.resources.configuration)[0] ?: Locale.getDefault()

    /**
     * The date and time, such as "May 1, 2024, 7:05 AM" in English.
     */
    fun getFormattedDate(dateTime: LocalDateTime): String =
        dateTime.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT).withLocale(locale))

    /**
     * The location name followed by the date and time, or the date and time alone when the
     * location is unknown or has no name.
     */
    fun getDisplayName(recorded: LocalDateTime, location: MerlinLocation?): String {
        val date = getFormattedDate(recorded)
        val name = location?.name?.takeIf { it.isNotBlank() } ?: return date
        return "$name, $date"
    }
}
