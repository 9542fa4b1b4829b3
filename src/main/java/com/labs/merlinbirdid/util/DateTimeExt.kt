package com.labs.merlinbirdid.util

import android.text.format.DateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Date
import java.util.Locale

/**
 * Epoch milliseconds as wall time in the device's time zone.
 */
fun Long.toLocalDateTime(): LocalDateTime =
    Instant.ofEpochMilli(this).atZone(ZoneId.systemDefault()).toLocalDateTime()

/**
 * Epoch milliseconds as wall time in UTC.
 */
fun Long.toUTCLocalDateTime(): LocalDateTime =
    Instant.ofEpochMilli(this).atZone(ZoneOffset.UTC).toLocalDateTime()

/**
 * The start of this day in the device's time zone.
 */
fun LocalDate.toDate(): Date = Date.from(atStartOfDay(ZoneId.systemDefault()).toInstant())

/**
 * The day this moment falls on in the device's time zone.
 */
fun Date.toLocalDate(): LocalDate = Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate()

/**
 * The date in the default locale's medium style, such as "May 5, 2024"; short leaves the year
 * out ("May 5").
 */
fun LocalDate.format(short: Boolean = false): String {
    val locale = Locale.getDefault()
    val formatter = if (short) {
        DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(locale, "MMMd"), locale)
    } else {
        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale)
    }
    return format(formatter)
}

@JvmName("formatDate")
fun format(date: LocalDate, short: Boolean = false): String = date.format(short)

fun Date.format(): String = toLocalDate().format()
