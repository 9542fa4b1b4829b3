/*
 * Reads and writes a nested JSON shape where the timestamp is the outer object's only key and the
 * count is a string field under it, for example {"1234":{"listening_now":"5"}} gives timestamp
 * 1234 and count 5.
 */
package edu.nornedor.birds.merlin.home.listeningnow.api

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class ListeningNowStatsMoshiAdapter {

    @FromJson
    fun fromJson(reader: JsonReader): ListeningNowStats {
        reader.beginObject()
        var timestamp = -1L
        var listeningNow = 0
        // Only the first key is read. An empty object such as {} returns timestamp -1 and count 0.
        if(reader.hasNext()) {
            timestamp = reader.nextName().toLong()
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (name == "listening_now") {
                    // Moshi's nextString also accepts a JSON number, but non-numeric text makes
                    // toInt throw NumberFormatException.
                    listeningNow = reader.nextString().toInt()
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
        }
        reader.endObject()
        return ListeningNowStats(timestamp, listeningNow)
    }

    /**
     * Writes the same shape back, with the count as a string, so the output parses again through
     * fromJson.
     */
    @ToJson
    fun toJson(writer: JsonWriter, value: ListeningNowStats?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.beginObject()
            writer.name(value.timestamp.toString())
            writer.beginObject()
            writer.name("listening_now").value(value.listeningNow.toString())
            writer.endObject()
            writer.endObject()
        }
    }

}
