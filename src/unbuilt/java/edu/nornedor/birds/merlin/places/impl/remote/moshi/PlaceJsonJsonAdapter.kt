/*
 * Converts a single place record to and from JSON with Moshi. fromJson accepts keys in any order
 * and routes each one through a name table to a string, double or nullable-string adapter.
 * placeName, latitude and longitude must be present and non-null, while mediaUrl may be null or
 * absent and is then left null. toJson always writes all four keys and emits null when mediaUrl
 * has no value.
 */
package edu.nornedor.birds.merlin.places.impl.remote.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import jsonsupport.JsonErrors

class PlaceJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PlaceJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("placeName", "latitude",
      "longitude", "mediaUrl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "placeName")

  /**
   * This one adapter is shared by latitude and longitude.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "latitude")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mediaUrl")

  override fun fromJson(reader: JsonReader): PlaceJson {
    var placeName: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var mediaUrl: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // The index follows the order in options: 0 for placeName, 1 for latitude, 2 for longitude
      // and 3 for mediaUrl. Any other key gives -1.
      when (reader.selectName(options)) {
        0 -> placeName = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("placeName",
            "placeName", reader)
        1 -> latitude = doubleAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("latitude", "latitude",
            reader)
        2 -> longitude = doubleAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("longitude", "longitude",
            reader)
        // There is no null check here, so an explicit null and a missing key both leave mediaUrl
        // null.
        3 -> mediaUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked only after the object closes, so a missing field throws even if
    // later keys were valid. For a duplicate key, the last value wins.
    return PlaceJson(
        placeName = placeName ?: throw JsonErrors.missingProperty("placeName", "placeName", reader),
        latitude = latitude ?: throw JsonErrors.missingProperty("latitude", "latitude", reader),
        longitude = longitude ?: throw JsonErrors.missingProperty("longitude", "longitude", reader),
        mediaUrl = mediaUrl
    )
  }

  /**
   * A null root value is refused, so callers that need null output must wrap this adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: PlaceJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("placeName")
    stringAdapter.toJson(writer, value_.placeName)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value_.longitude)
    writer.name("mediaUrl")
    nullableStringAdapter.toJson(writer, value_.mediaUrl)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("PlaceJson").append(')')
  }
}
