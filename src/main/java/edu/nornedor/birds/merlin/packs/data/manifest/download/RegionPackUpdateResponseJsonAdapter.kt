/*
 * Converts the region pack update response to and from JSON with Moshi. fromJson matches each key
 * against a fixed name table, passes the value to a nested adapter and rejects explicit nulls.
 * Once the object closes, it rejects any missing field, so both fields are required. toJson always
 * writes both fields in the same order.
 */
package edu.nornedor.birds.merlin.packs.data.manifest.download

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

class RegionPackUpdateResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RegionPackUpdateResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lastEditedDate",
      "regionalPacks")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "lastEditedDate")

  private val listOfRegionPackManifestItemAdapter: JsonAdapter<List<RegionPackManifestItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RegionPackManifestItem::class.java),
      emptySet(), "regionalPacks")

  override fun fromJson(reader: JsonReader): RegionPackUpdateResponse {
    var lastEditedDate: String? = null
    var regionalPacks: List<RegionPackManifestItem>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options: 0 for lastEditedDate, 1 for regionalPacks
      // and -1 for any other key.
      when (reader.selectName(options)) {
        0 -> lastEditedDate = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("lastEditedDate",
            "lastEditedDate", reader)
        1 -> regionalPacks = listOfRegionPackManifestItemAdapter.fromJson(reader) ?:
            throw JsonErrors.unexpectedNull("regionalPacks", "regionalPacks", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their values are both skipped, so extra fields in the payload do not
          // break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked only here, after the whole object has been read, so key order in the
    // input does not matter. If a key appears twice, the later value wins.
    return RegionPackUpdateResponse(
        lastEditedDate = lastEditedDate ?: throw JsonErrors.missingProperty("lastEditedDate", "lastEditedDate",
            reader),
        regionalPacks = regionalPacks ?: throw JsonErrors.missingProperty("regionalPacks", "regionalPacks",
            reader)
    )
  }

  /**
   * A null root value is refused here, so callers that need null output must wrap this adapter
   * with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: RegionPackUpdateResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lastEditedDate")
    stringAdapter.toJson(writer, value_.lastEditedDate)
    writer.name("regionalPacks")
    listOfRegionPackManifestItemAdapter.toJson(writer, value_.regionalPacks)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("RegionPackUpdateResponse").append(')')
  }
}
