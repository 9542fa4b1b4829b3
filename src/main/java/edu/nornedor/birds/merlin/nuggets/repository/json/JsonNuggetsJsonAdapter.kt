/*
 * Converts a JSON object with one required "nuggets" array to and from JsonNuggets, handing each
 * list element to the JsonNugget adapter that Moshi supplies.
 */
package edu.nornedor.birds.merlin.nuggets.repository.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class JsonNuggetsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JsonNuggets>() {
  /**
   * selectName returns 0 when the next name is "nuggets" and -1 for any other name, and the when
   * in fromJson branches on those indices.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("nuggets")

  private val listOfJsonNuggetAdapter: JsonAdapter<List<JsonNugget>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, JsonNugget::class.java), emptySet(),
      "nuggets")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("JsonNuggets").append(')')
    }

  override fun fromJson(reader: JsonReader): JsonNuggets {
    // Stays null until the key is read, so a null after the loop means the key never appeared and
    // missingProperty is thrown.
    var nuggets: List<JsonNugget>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A "nuggets" key whose value is JSON null fails here at once with unexpectedNull.
        0 -> nuggets = listOfJsonNuggetAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("nuggets", "nuggets", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return JsonNuggets(
        nuggets = nuggets ?: throw Util.missingProperty("nuggets", "nuggets", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: JsonNuggets?) {
    // A null value is rejected because this adapter has no way to write JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nuggets")
    listOfJsonNuggetAdapter.toJson(writer, value_.nuggets)
    writer.endObject()
  }
}
