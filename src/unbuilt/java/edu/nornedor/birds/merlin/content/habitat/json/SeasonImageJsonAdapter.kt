/*
 * Converts SeasonImage to and from JSON, using an adapter from the given Moshi instance for each
 * field type. fromJson reads keys in any order into local variables and skips keys it does not
 * know. It then builds the object and rejects a sort_order or name that is null or missing. toJson
 * writes the three keys in a fixed order.
 */
package edu.nornedor.birds.merlin.content.habitat.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ns.JsonErrors

class SeasonImageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SeasonImage>() {
  /**
   * The index order must match the when branches in fromJson: 0 is sort_order, 1 is name and 2 is
   * metadata.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sort_order", "name", "metadata")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "sortOrder")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableImageMetadataAdapter: JsonAdapter<ImageMetadata?> =
      moshi.adapter(ImageMetadata::class.java, emptySet(), "metadata")

  override fun fromJson(reader: JsonReader): SeasonImage {
    var sortOrder: Int? = null
    var name: String? = null
    var metadata: ImageMetadata? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null in a required field fails here at once, so the local variable is never reset
        // to null.
        0 -> sortOrder = intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("sortOrder",
            "sort_order", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("name", "name", reader)
        2 -> metadata = nullableImageMetadataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed because skipName consumes the key and skipValue consumes the
          // whole value, nested objects included, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local variable null, so a missing sort_order or name
    // throws here, after the object has been closed.
    return SeasonImage(
        sortOrder = sortOrder ?: throw JsonErrors.missingProperty("sortOrder", "sort_order", reader),
        name = name ?: throw JsonErrors.missingProperty("name", "name", reader),
        metadata = metadata
    )
  }

  override fun toJson(writer: JsonWriter, value_: SeasonImage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sort_order")
    intAdapter.toJson(writer, value_.sortOrder)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("metadata")
    nullableImageMetadataAdapter.toJson(writer, value_.metadata)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SeasonImage)"
}
