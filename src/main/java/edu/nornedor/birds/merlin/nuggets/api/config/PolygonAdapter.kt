/*
 * Converts polygon strings such as "(1.0,2.0),(3.0,4.0)" to coordinate pairs and back, yielding
 * null for blank or malformed input.
 */
package edu.nornedor.birds.merlin.nuggets.api.config

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class PolygonAdapter {

  @FromJson
  fun fromJson(json: String): List<Pair<Double, Double>>? {
    if (json.isBlank()) return null
    return try {
      // Yields "1.0,2.0" and "3.0,4.0"; a piece lacking two numbers throws, giving null.
      json.trim('(', ')')
        .split("),(")
        .map {
          val pair = it.trim('(', ')').split(",")
          pair[0].toDouble() to pair[1].toDouble()
        }
    } catch (e: Exception) {
      // Malformed polygons are ignored.
      null
    }
  }

  @ToJson
  fun toJson(pairs: List<Pair<Double, Double>>?): String? {
    return pairs?.joinToString(",") { "(${it.first},${it.second})" }
  }
}
