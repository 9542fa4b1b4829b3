package edu.nornedor.birds.merlin.util.extensions

import android.content.Context
import android.text.format.Formatter
import com.labs.merlinbirdid.core.data.MerlinLocation

/**
 * A byte count as short text in the context's language, such as "40 MB".
 */
fun Long.formatBytesToString(context: Context): String = Formatter.formatShortFileSize(context, this)

@JvmName("formatBytes")
fun formatBytesToString(bytes: Long, context: Context): String = bytes.formatBytesToString(context)

/**
 * The straight-line distance in meters between this location and other.
 */
fun MerlinLocation.distanceTo(other: MerlinLocation): Float = toLocation().distanceTo(other.toLocation())

/**
 * A location name shortened to its first part ("Ithaca" for "Ithaca, New York, US"); names made of
 * coordinates, which start with "(", are kept whole.
 */
fun String.formatLocationName(): String =
    if (startsWith("(")) this else substringBefore(",")
