/*
 * Builds a one-line subtitle for a sound library item by joining its formatted duration, an
 * optional location name and its recording date, with a dash and spaces between the parts.
 */
package com.labs.merlinbirdid.soundid.soundlibrary

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.soundid.SoundIdDurationFormatter
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import com.labs.merlinbirdid.util.DateFormatUtil
import java.util.Date

/**
 * Formats subtitle for [SoundLibraryItem].
 */
object SoundLibraryItemSubtitleFormatter {

    private const val SEPARATOR = "-"

    /**
     * With a location and a date the result reads duration, dash, name, dash, date. A missing
     * location or name leaves a single space in its place. The date branch adds its own space only
     * when showLocation is false, so every case has one space before the dash.
     */
    fun getSubtitle(soundItem: SoundLibraryItem, showLocation: Boolean = true): String {
        val formatter = SoundIdDurationFormatter()
        // Keeps only the formatted duration text before its first dot. If there is no dot, the
        // whole string is kept.
        val builder = StringBuilder(formatter.format(soundItem.durationMillis)
                .substringBefore("."))
        if (showLocation) {
            builder.append(getLocation(soundItem))
        }

        soundItem.dateRecorded?.let { date: Date ->
            if (!showLocation) {
                builder.append(" ")
            }
            builder
                    .append(SEPARATOR).append(" ")
                    .append(DateFormatUtil.formatForPlaybackDisplay(date))

        }
        return builder.toString()
    }

    private fun getLocation(soundItem: SoundLibraryItem): String {
        val location: MerlinLocation? = soundItem.location

        // Names of 21 to 25 characters fall into the else branch and are shown whole. Only names
        // over 25 are shortened.
        return location?.name?.let { name ->
            // Long names are cut to 20 characters and end with an ellipsis
            val locString = if (name.length > 25) {
                " ${SEPARATOR} ${name.substring(startIndex = 0, endIndex = 20)}\u2026 "
            } else {
                " ${SEPARATOR} $name "
            }
            locString
        } ?: " "
    }
}
