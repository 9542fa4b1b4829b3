/*
 * Converts JsonNugget to and from a JSON object with Moshi. fromJson matches keys by index and
 * collects each value in a nullable local. It hands the nested summaryView and detailedView
 * objects to adapters that Moshi resolves for those types. Because no property has a default, it
 * builds JsonNugget directly once the object ends and fails on any absent key. toJson writes all
 * six keys in a fixed order.
 */
package edu.nornedor.birds.merlin.nuggets.repository.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class JsonNuggetJsonAdapter(moshi: Moshi) : JsonAdapter<JsonNugget>() {
     
    /**
     * Indexes 0 to 5 in this list must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("nuggetId", "nuggetVersion",
        "speciesCode", "summaryView", "detailedViewType", "detailedView")
     
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<kotlin.String>(String::class.java,
        emptySet(), "nuggetId")
     
    /**
     * This adapter is requested for the primitive int type, but its result is still boxed, and a
     * null from it is rejected in fromJson.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<kotlin.Int>(Int::class.javaPrimitiveType,
        emptySet(), "nuggetVersion")
     
    /**
     * Nested adapters are resolved once, when this adapter is constructed, and are reused for
     * every nugget.
     */
    private val jsonSummaryViewAdapter: JsonAdapter<JsonSummaryView> =
            moshi.adapter<JsonSummaryView>(JsonSummaryView::class.java, emptySet(), "summaryView")
     
    private val jsonDetailedViewAdapter: JsonAdapter<JsonDetailedView> =
            moshi.adapter<JsonDetailedView>(JsonDetailedView::class.java, emptySet(), "detailedView")
     
    /**
     * Capacity 32 is the exact length of "GeneratedJsonAdapter(JsonNugget)": 21 + 10 + 1
     * characters.
     */
    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("JsonNugget").append(')')
     }
     
    /**
     * Keys may arrive in any order, and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): JsonNugget {
        var nuggetId: String? = null
        var nuggetVersion: Int? = null
        var speciesCode: String? = null
        var summaryView: JsonSummaryView? = null
        // detailedViewType is read as a plain string; nothing here uses it to choose how
        // detailedView is parsed.
        var detailedViewType: String? = null
        var detailedView: JsonDetailedView? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    nuggetId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nuggetId",
                            "nuggetId", reader)
                }
                1 -> {
                    nuggetVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nuggetVersion",
                            "nuggetVersion", reader)
                }
                2 -> {
                    speciesCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speciesCode",
                            "speciesCode", reader)
                }
                3 -> {
                    summaryView = jsonSummaryViewAdapter.fromJson(reader) ?: throw Util.unexpectedNull("summaryView",
                            "summaryView", reader)
                }
                4 -> {
                    detailedViewType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("detailedViewType",
                            "detailedViewType", reader)
                }
                5 -> {
                    detailedView = jsonDetailedViewAdapter.fromJson(reader) ?: throw Util.unexpectedNull("detailedView",
                            "detailedView", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the value of an unknown key whole, so extra fields do not cause an
                    // error.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is checked only after endObject, so a missing key fails with missingProperty,
        // while an explicit null already failed with unexpectedNull. Arguments are checked in the
        // order written: for example, an object holding only nuggetId throws for nuggetVersion,
        // the first absent property.
        return JsonNugget(
            nuggetId = nuggetId ?: throw Util.missingProperty("nuggetId", "nuggetId", reader),
            nuggetVersion = nuggetVersion ?: throw Util.missingProperty("nuggetVersion", "nuggetVersion",
                    reader),
            speciesCode = speciesCode ?: throw Util.missingProperty("speciesCode", "speciesCode", reader),
            summaryView = summaryView ?: throw Util.missingProperty("summaryView", "summaryView", reader),
            detailedViewType = detailedViewType ?: throw Util.missingProperty("detailedViewType",
                    "detailedViewType", reader),
            detailedView = detailedView ?: throw Util.missingProperty("detailedView", "detailedView",
                    reader)
        )
    }
     
    override fun toJson(writer: JsonWriter, value_: JsonNugget?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, so the output always contains all six keys that fromJson
        // requires.
        writer.beginObject()
        writer.name("nuggetId")
        stringAdapter.toJson(writer, value_.nuggetId)
        writer.name("nuggetVersion")
        intAdapter.toJson(writer, value_.nuggetVersion)
        writer.name("speciesCode")
        stringAdapter.toJson(writer, value_.speciesCode)
        writer.name("summaryView")
        jsonSummaryViewAdapter.toJson(writer, value_.summaryView)
        writer.name("detailedViewType")
        stringAdapter.toJson(writer, value_.detailedViewType)
        writer.name("detailedView")
        jsonDetailedViewAdapter.toJson(writer, value_.detailedView)
        writer.endObject()
    }
}
