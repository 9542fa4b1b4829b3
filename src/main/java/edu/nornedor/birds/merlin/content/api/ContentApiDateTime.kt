/*
 * Converts between Instant and the Content API's ISO-8601 offset date-time strings. Output is
 * always formatted in UTC.
 */
@file:JvmName("ContentApiClientKt")

package edu.nornedor.birds.merlin.content.api

import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

import timber.log.Timber

internal fun String.fromContentApiDateTimeToInstant(): Instant? {
    return try {
        OffsetDateTime.parse(this).toInstant()
    } catch (e: Exception) {
        Timber.w(e, "String.fromContentApiDateTimeToInstant()")
        null
    }
}

internal fun Instant.toContentApiDateTime(): String {
    return DateTimeFormatter.ISO_OFFSET_DATE_TIME
        .withZone(ZoneOffset.UTC)
        .format(this)
}
