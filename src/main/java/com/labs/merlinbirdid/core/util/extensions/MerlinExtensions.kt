/*
 * Date and place conversions. A date maps to one of 48 frequency weeks, and a geocoder Address
 * becomes a display name, a Location or a MerlinLocation. Epoch milliseconds or day counts turn
 * into java.time values in GMT or the device zone.
 */
package com.labs.merlinbirdid.core.util.extensions

import android.location.Address
import android.location.Location
import android.os.Build
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.location.LocationUtil
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import kotlin.math.floor

fun Date.getFrequencyWeek(): Int {
    val calendar = Calendar.getInstance()

    calendar.time = this

    val dayOfYear = calendar.get(Calendar.DAY_OF_YEAR)

    // 7.604166666666667 is 365/48, splitting the year into 48 buckets. Day 1 gives floor(0.13) =
    // 0, and day 100 gives 13. Day 365 gives 48 and day 366 gives 48.13, and both are clamped to
    // 47.
    return floor(dayOfYear / 7.604166666666667).toInt().coerceIn(0, 47)
}

fun LocalDate.getFrequencyWeek(): Int {
    return floor(dayOfYear / 7.604166666666667).toInt().coerceIn(0, 47)
}

fun Address.toMerlinLocationName(): String {
    // When LocationUtil returns no name, the coordinates are used instead, as in "(12.5, -3.25)".
    return LocationUtil.getLocationName(this) ?: "(${latitude}, ${longitude})"
}

fun Address.toLocation(): Location {
    val location = Location("Address")

    location.latitude = latitude
    location.longitude = longitude

    return location
}

fun Address.toMerlinLocation(): MerlinLocation {
    return MerlinLocation(
        LocationUtil.getLocationName(this),
        latitude,
        longitude
    )
}

fun isScopedStorage(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}

/**
 * Returns true when this date plus the given hours is still after now. For example, a date 3 hours
 * ago with hours = 5 is true. Future dates are always true.
 */
fun Date.isWithinLastHours(hours: Int): Boolean {
    val c = Calendar.getInstance()
    c.time = this
    c.add(Calendar.HOUR_OF_DAY, hours)

    val now = Date()
    return c.time.after(now)
}

fun Long.millisToLocalDate(): LocalDate {
    // Uses GMT, so the same instant can fall on a different day than millisToSystemLocalDate
    // gives.
    return Instant.ofEpochMilli(this).atZone(ZoneId.of("GMT")).toLocalDate()
}

fun Long.millisToSystemLocalDate(): LocalDate {
    return Instant.ofEpochMilli(this).atZone(ZoneId.systemDefault()).toLocalDate()
}

fun Long.millisToSystemLocalDateTime(): LocalDateTime {
    return Instant.ofEpochMilli(this).atZone(ZoneId.systemDefault()).toLocalDateTime()
}

fun Long.daysToLocalDate(): LocalDate {
    // Treats the value as whole days since the epoch, so 1 becomes 86,400,000 ms, which is
    // 1970-01-02.
    return Instant.ofEpochMilli(this * 24 * 60 * 60 * 1000).atZone(ZoneId.of("GMT")).toLocalDate()
}
