/*
 * Moshi adapter that writes a Pair of strings as a two-element JSON array, first then second, and
 * reads that shape back.
 */
package edu.nornedor.birds.merlin.content.json.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class PairAdapter : JsonAdapter<Pair<String, String>>() {
    @ToJson override fun toJson(writer: JsonWriter, value: Pair<String, String>?) {
        writer.beginArray()
        writer.value(value?.first)
        writer.value(value?.second)
        writer.endArray()
    }

    @FromJson override fun fromJson(reader: JsonReader): Pair<String, String>? {
        // Reading expects exactly two strings, so ["a","b"] becomes Pair("a","b"), and endArray
        // throws if more elements follow.
        reader.beginArray()
        val first = reader.nextString()
        val second = reader.nextString()
        reader.endArray()
        return Pair(first, second)
    }
}
