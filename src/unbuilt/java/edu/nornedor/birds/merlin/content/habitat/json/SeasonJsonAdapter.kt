/*
 * Converts Season to and from JSON, sharing one MonthDay adapter among the four date fields and
 * using a list adapter for the images. fromJson collects fields in any order and skips unknown
 * keys. Because every date may be absent or null, images is the only field checked for null.
 * toJson writes the five keys in a fixed order.
 */
package edu.nornedor.birds.merlin.content.habitat.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import ns.JsonErrors
import java.time.MonthDay

class SeasonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Season>() {
  /**
   * Positions 0 to 4 must stay aligned with the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("date_start", "date_end",
      "date_start2", "date_end2", "images")

  private val nullableMonthDayAdapter: JsonAdapter<MonthDay?> =
      moshi.adapter(MonthDay::class.java, emptySet(), "dateStart")

  /**
   * The type is built with Types.newParameterizedType because the generic List<SeasonImage> cannot
   * be named by a plain class literal.
   */
  private val listOfSeasonImageAdapter: JsonAdapter<List<SeasonImage>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SeasonImage::class.java), emptySet(),
      "images")

  override fun fromJson(reader: JsonReader): Season {
    var dateStart: MonthDay? = null
    var dateEnd: MonthDay? = null
    var dateStart2: MonthDay? = null
    var dateEnd2: MonthDay? = null
    // The empty default means an object that holds only date_start still yields images = [].
    var images: List<SeasonImage> = emptyList()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> dateStart = nullableMonthDayAdapter.fromJson(reader)
        1 -> dateEnd = nullableMonthDayAdapter.fromJson(reader)
        2 -> dateStart2 = nullableMonthDayAdapter.fromJson(reader)
        3 -> dateEnd2 = nullableMonthDayAdapter.fromJson(reader)
        // An explicit "images": null is rejected, unlike a missing key, because the field cannot
        // hold null.
        4 -> images = listOfSeasonImageAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("images",
            "images", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Season(
        dateStart = dateStart,
        dateEnd = dateEnd,
        dateStart2 = dateStart2,
        dateEnd2 = dateEnd2,
        images = images
    )
  }

  /**
   * Each date is passed through the same adapter even when it is null. The writer's own settings
   * decide whether null values are written out.
   */
  override fun toJson(writer: JsonWriter, value_: Season?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date_start")
    nullableMonthDayAdapter.toJson(writer, value_.dateStart)
    writer.name("date_end")
    nullableMonthDayAdapter.toJson(writer, value_.dateEnd)
    writer.name("date_start2")
    nullableMonthDayAdapter.toJson(writer, value_.dateStart2)
    writer.name("date_end2")
    nullableMonthDayAdapter.toJson(writer, value_.dateEnd2)
    writer.name("images")
    listOfSeasonImageAdapter.toJson(writer, value_.images)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Season)"
}
