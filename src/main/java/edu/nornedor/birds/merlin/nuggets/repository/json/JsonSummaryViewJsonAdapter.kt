/*
 * Maps a JSON object with required "summaryMedia" and "summaryText" keys to and from
 * JsonSummaryView. fromJson accepts the keys in any order, skips unknown ones and checks both only
 * after endObject. toJson always writes the two keys in the same fixed order.
 */
package edu.nornedor.birds.merlin.nuggets.repository.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class JsonSummaryViewJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JsonSummaryView>() {
  /**
   * Option indices follow position: 0 is summaryMedia and 1 is summaryText, matching the when
   * branches in fromJson. Reordering the names without changing the branches would swap the
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("summaryMedia", "summaryText")

  private val jsonMediaAdapter: JsonAdapter<JsonMedia> = moshi.adapter(JsonMedia::class.java,
      emptySet(), "summaryMedia")

  private val jsonLocalizedTextItemAdapter: JsonAdapter<JsonLocalizedTextItem> =
      moshi.adapter(JsonLocalizedTextItem::class.java, emptySet(), "summaryText")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("JsonSummaryView").append(')')
    }

  override fun fromJson(reader: JsonReader): JsonSummaryView {
    var summaryMedia: JsonMedia? = null
    var summaryText: JsonLocalizedTextItem? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key whose value is JSON null throws at once, naming the property and the reader path.
        0 -> summaryMedia = jsonMediaAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("summaryMedia", "summaryMedia", reader)
        1 -> summaryText = jsonLocalizedTextItemAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("summaryText", "summaryText", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value of an unknown key is skipped as a whole, including any nested object or
          // array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, the later value wins. A key that never appeared throws
    // missingProperty; for example, an object holding only summaryText fails on summaryMedia.
    return JsonSummaryView(
        summaryMedia = summaryMedia ?: throw Util.missingProperty("summaryMedia", "summaryMedia",
            reader),
        summaryText = summaryText ?: throw Util.missingProperty("summaryText", "summaryText",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: JsonSummaryView?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("summaryMedia")
    jsonMediaAdapter.toJson(writer, value_.summaryMedia)
    writer.name("summaryText")
    jsonLocalizedTextItemAdapter.toJson(writer, value_.summaryText)
    writer.endObject()
  }
}
