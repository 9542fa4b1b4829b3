/*
 * Converts JsonNugget to and from JSON objects with Moshi. It matches names by index and hands
 * each value to a scalar adapter, or to nested adapters for the summary and detailed views.
 * fromJson collects fields into locals and uses a bitmask to record which defaulted fields
 * appeared. It then builds the result directly or through a cached reflective constructor. toJson
 * writes all six fields in declaration order.
 */
package edu.nornedor.birds.merlin.nuggets.impl.repository.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import jsonsupport.JsonErrors
import jsonsupport.JsonErrors.missingProperty
import jsonsupport.JsonErrors.unexpectedNull
import java.lang.reflect.Constructor

internal class JsonNuggetJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JsonNugget>() {
  /**
   * The order here sets the when indices in fromJson, from 0 for nuggetId to 5 for detailedView.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("nuggetId",
      "nuggetVersion", "speciesCode", "summaryView", "detailedViewType", "detailedView")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "nuggetId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "nuggetVersion")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "speciesCode")

  private val jsonSummaryViewAdapter: JsonAdapter<JsonSummaryView> =
      moshi.adapter(JsonSummaryView::class.java, emptySet(), "summaryView")

  private val nullableJsonDetailedViewAdapter: JsonAdapter<JsonDetailedView?> =
      moshi.adapter(JsonDetailedView::class.java, emptySet(), "detailedView")

  /**
   * Filled on the first reflective construction and reused by every later call.
   */
  @Volatile
  private var constructorRef: Constructor<JsonNugget>? = null

  override fun fromJson(reader: JsonReader): JsonNugget {
    // Only detailedViewType and detailedView have defaults, so only bits 4 and 5 are ever cleared.
    // speciesCode is nullable but has no default, so it is never tracked.
    var mask: Int = -1
    var nuggetId: String? = null
    var nuggetVersion: Int? = null
    var speciesCode: String? = null
    var summaryView: JsonSummaryView? = null
    var detailedViewType: String? = null
    var detailedView: JsonDetailedView? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      0 -> nuggetId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("nuggetId",
          "nuggetId", reader)
      1 -> nuggetVersion = intAdapter.fromJson(reader) ?: throw unexpectedNull("nuggetVersion",
          "nuggetVersion", reader)
      // Null is accepted here. An absent speciesCode stays null instead of throwing
      // missingProperty.
      2 -> speciesCode = nullableStringAdapter.fromJson(reader)
      3 -> summaryView = jsonSummaryViewAdapter.fromJson(reader) ?:
          throw unexpectedNull("summaryView", "summaryView", reader)
      4 -> {
        // An explicit null still clears the bit, so the value is taken as given rather than
        // defaulted.
        detailedViewType = nullableStringAdapter.fromJson(reader)
        mask = mask and 0xffffffef.toInt()
      }
      5 -> {
        detailedView = nullableJsonDetailedViewAdapter.fromJson(reader)
        mask = mask and 0xffffffdf.toInt()
      }
      }
    }
    reader.endObject()
    // The mask is 0xffffffcf when both defaulted fields are present. Example: JSON without
    // detailedView leaves bit 5 set, giving a mask of 0xffffffef, so the reflective path runs.
    if (mask == 0xffffffcf.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return JsonNugget(
          nuggetId = nuggetId ?: throw missingProperty("nuggetId", "nuggetId", reader),
          nuggetVersion = nuggetVersion ?: throw missingProperty("nuggetVersion", "nuggetVersion",
              reader),
          speciesCode = speciesCode,
          summaryView = summaryView ?: throw missingProperty("summaryView", "summaryView", reader),
          detailedViewType = detailedViewType,
          detailedView = detailedView
      )
    }
    // Reflection fallback for constructors with optional params
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<JsonNugget> = this.constructorRef ?:
    JsonNugget::class.java.getDeclaredConstructor(String::class.java,
        Int::class.javaPrimitiveType, String::class.java, JsonSummaryView::class.java,
        String::class.java, JsonDetailedView::class.java, Int::class.javaPrimitiveType,
        JsonErrors.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Arguments follow the parameter order looked up above. Set bits in the mask make the
    // constructor use the default for those positions, and the marker argument is null.
    return localConstructor.newInstance(
        nuggetId ?: throw missingProperty("nuggetId", "nuggetId", reader),
        nuggetVersion ?: throw missingProperty("nuggetVersion", "nuggetVersion", reader),
        speciesCode,
        summaryView ?: throw missingProperty("summaryView", "summaryView", reader),
        detailedViewType,
        detailedView,
        mask,
        null
        )
  }

  override fun toJson(writer: JsonWriter, value_: JsonNugget?) {
    if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("nuggetId")
    stringAdapter.toJson(writer, value_.nuggetId)
    writer.name("nuggetVersion")
    intAdapter.toJson(writer, value_.nuggetVersion)
    writer.name("speciesCode")
    // Nullable fields are written as null values. Whether they appear in the output depends on the
    // writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.speciesCode)
    writer.name("summaryView")
    jsonSummaryViewAdapter.toJson(writer, value_.summaryView)
    writer.name("detailedViewType")
    nullableStringAdapter.toJson(writer, value_.detailedViewType)
    writer.name("detailedView")
    nullableJsonDetailedViewAdapter.toJson(writer, value_.detailedView)
    writer.endObject()
  }

  /**
   * The capacity of 32 is the exact length of GeneratedJsonAdapter(JsonNugget).
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("JsonNugget").append(')')
    }
}
