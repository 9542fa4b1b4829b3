package com.labs.merlinbirdid.persistence.room.converter

import androidx.room.TypeConverter

class PolygonConverter {

  /**
   * Converts a list of coordinate pairs to a delimited string.
   */
  @TypeConverter
  fun fromPolygon(polygon: List<Pair<Double, Double>>?): String? {
    // Example: [(1.0, 2.0), (3.0, 4.0)] becomes "1.0,2.0;3.0,4.0".
    return polygon?.joinToString(
      separator = ";",
      transform = {
        "${it.first},${it.second}"
      }
    )
  }

  /**
   * Converts a delimited string to a list of coordinate pairs.
   */
  @TypeConverter
  fun toPolygon(value: String?): List<Pair<Double, Double>>? {
    return value?.split(";")?.filter { it.isNotEmpty() }?.map {
      val pair = it.split(",")
      // A pair without a comma throws while parsing.
      Pair(pair[0].toDouble(), pair[1].toDouble())
    }
  }

}
