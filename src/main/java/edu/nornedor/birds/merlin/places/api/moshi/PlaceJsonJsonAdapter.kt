/*
 * Reads and writes PlaceJson by matching object keys against a fixed list of names and handing
 * each value to a Moshi adapter for its type. Reading gathers the fields into nullable locals and
 * builds the object only after the whole JSON object is consumed. That lets each required field be
 * checked separately for an explicit null and for absence.
 */
package edu.nornedor.birds.merlin.places.api.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("ktlint")
internal class PlaceJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PlaceJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("placeName", "latitude", "longitude",
      "mediaUrl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "placeName")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "latitude")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mediaUrl")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("PlaceJson").append(')') }

  /**
   * Keys may come in any order. A repeated key overwrites the earlier value, and keys not in
   * options are skipped.
   */
  override fun fromJson(reader: JsonReader): PlaceJson {
    var placeName: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var mediaUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns an index into options, so 0 to 3 follow the order placeName, latitude,
      // longitude, mediaUrl.
      when (reader.selectName(options)) {
        0 -> placeName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("placeName", "placeName", reader)
        1 -> latitude = doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("latitude", "latitude", reader)
        2 -> longitude = doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("longitude", "longitude", reader)
        // mediaUrl is the only field that accepts an explicit null, and it stays null when its key
        // is missing.
        3 -> mediaUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required field that never appeared fails here; for example,
    // {"placeName":"A","latitude":1.0} throws for longitude.
    return PlaceJson(
        placeName = placeName ?: throw Util.missingProperty("placeName", "placeName", reader),
        latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
        longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
        mediaUrl = mediaUrl
    )
  }

  /**
   * Keys are written in a fixed order, whatever order they were read in.
   */
  override fun toJson(writer: JsonWriter, value: PlaceJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("placeName")
    stringAdapter.toJson(writer, value.placeName)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value.longitude)
    writer.name("mediaUrl")
    nullableStringAdapter.toJson(writer, value.mediaUrl)
    writer.endObject()
  }
}
