package com.labs.merlinbirdid.persistence.room.converter

import androidx.room.TypeConverter
import java.time.Instant

/**
 * InstantConverter is a TypeConverter class used by Room to convert
 * Instant properties in entities to a storable format in the database.
 *
 * Converts Instant to Long (epoch seconds) and back
 */
class InstantConverter {

  /**
   * Stored as whole epoch seconds; 1500 ms is stored as 1.
   */
  @TypeConverter
  fun fromInstant(instant: Instant?): Long? {
    return instant?.toEpochMilli()?.div(1000)
  }

  @TypeConverter
  fun toInstant(value: Long?): Instant? {
    // Reads back as whole seconds, so 1500 ms returns as 1000 ms.
    return value?.let { Instant.ofEpochMilli(it * 1000) }
  }
}
