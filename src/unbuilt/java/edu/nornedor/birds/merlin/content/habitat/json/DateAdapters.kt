/*
 * Moshi adapter methods that convert LocalDate to and from yyyy-MM-dd strings and MonthDay to and
 * from MM-dd strings.
 */
package edu.nornedor.birds.merlin.content.habitat.json

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.time.LocalDate
import java.time.MonthDay
import java.time.format.DateTimeFormatter

import logging.Logger

class DateAdapters {

  @JvmField
  val monthDayFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MM-dd")
  @JvmField
  val localDateFormatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

  /**
   * A malformed string throws from parse here, unlike the MonthDay reader.
   */
  @FromJson
  fun localDateFromJson(s: String): LocalDate {
    return LocalDate.parse(s, localDateFormatter)
  }

  @ToJson
  fun localDateToJson(date: LocalDate): String {
    return date.format(localDateFormatter)
  }

  /**
   * Null or blank input gives null. A parse failure is logged with the raw string and also gives
   * null, so a bad MonthDay never throws.
   */
  @FromJson
  fun monthDayFromJson(s: String?): MonthDay? {
    if (s.isNullOrBlank()) return null
    return try {
      MonthDay.parse(s, monthDayFormatter)
    } catch (e: Exception) {
      Logger.instance.log("monthDayFromJson(): $s", emptyArray<Any>(), e)
      null
    }
  }

  @ToJson
  fun monthDayToJson(day: MonthDay?): String? {
    return day?.format(monthDayFormatter)
  }

}
