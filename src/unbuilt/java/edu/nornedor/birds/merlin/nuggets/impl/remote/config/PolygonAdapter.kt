/*
 * Converts between polygon text made of parenthesised coordinate pairs and a list of Double pairs
 * for Moshi. Blank or malformed text becomes null instead of an error.
 */
package edu.nornedor.birds.merlin.nuggets.impl.remote.config

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class PolygonAdapter {

    /**
     * Converts a polygon string to a list of pairs. The polygon string is formatted as
     * ((lat1,lon1),(lat2,lon2),(lat3,lon3)).
     *
     * Returns null if the string is blank or cannot be parsed.
     */
    @FromJson
    fun fromJson(json: String): List<Pair<Double, Double>>? {
        if (json.isBlank()) return null
        return try {
            // Strips every outer parenthesis, so toJson's unwrapped output "(1.0,2.0),(3.0,4.0)"
            // parses the same as the wrapped form.
            val withoutTrailing = json.trim('(', ')')
            val points = withoutTrailing.split("),(")
            points.map { point ->
                val p = point.trim('(', ')').split(",")
                // A missing second value or non-numeric text throws and yields null. Values after
                // the second are ignored.
                Pair(p[0].toDouble(), p[1].toDouble())
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Converts list of pairs to a polygon string. The pairs are formatted as
     * (lat1,lon1),(lat2,lon2)...
     */
    @ToJson
    fun toJson(pairs: List<Pair<Double, Double>>?): String? {
        return pairs?.joinToString(separator = ",", transform = { "(${it.first},${it.second})" })
    }
}
