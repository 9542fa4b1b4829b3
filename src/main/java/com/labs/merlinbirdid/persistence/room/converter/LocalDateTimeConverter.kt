/*
 * Stores LocalDateTime as whole epoch seconds, reading the local value as if it were UTC.
 */
package com.labs.merlinbirdid.persistence.room.converter

import androidx.room.TypeConverter
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * Converts LocalDateTime to Long (epoch second value) and back
 */
class LocalDateTimeConverter {

  @TypeConverter
  fun fromLocalDateTime(time: LocalDateTime?): Long? {
    // Fractions of a second are dropped: 1970-01-01T00:01:30.5 becomes 90, which reads back as
    // 00:01:30.
    return time?.toEpochSecond(ZoneOffset.UTC)
  }

  @TypeConverter
  fun toLocalDateTime(epochSecond: Long?): LocalDateTime? {
    return epochSecond?.let { LocalDateTime.ofEpochSecond(it, 0, ZoneOffset.UTC) }
  }
}
