/*
 * Converts JsonSummaryView to and from JSON, where summaryMedia is required and summaryText may
 * fall back to the Kotlin default when it is omitted. fromJson reads the fields by index and
 * records in a bit mask which defaulted parameters were present. It then calls the primary
 * constructor directly, or, when summaryText is absent, calls the synthetic defaults constructor,
 * which is found by reflection and cached in constructorRef. toJson always writes both fields.
 */
package edu.nornedor.birds.merlin.nuggets.impl.repository.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class JsonSummaryViewJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JsonSummaryView>() {
    /**
     * Volatile so that a constructor looked up on one thread is seen by other threads; if two
     * threads both find it null, each simply repeats the lookup and stores an equivalent
     * Constructor.
     */
    @Volatile
    private var constructorRef: Constructor<JsonSummaryView>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("summaryMedia", "summaryText")

    private val jsonMediaAdapter: JsonAdapter<JsonMedia> = moshi.adapter(JsonMedia::class.java,
            emptySet(), "summaryMedia")

    private val mapOfStringJsonLocalizedTextItemAdapter: JsonAdapter<Map<String,
            JsonLocalizedTextItem>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    JsonLocalizedTextItem::class.java), emptySet(), "summaryText")

    override fun fromJson(reader: JsonReader): JsonSummaryView {
        var summaryMedia: JsonMedia? = null
        var summaryText: Map<String, JsonLocalizedTextItem>? = null
        // Cleared bits mark constructor parameters that were read from the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    summaryMedia =
                        jsonMediaAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("summaryMedia", "summaryMedia", reader)
                }
                1 -> {
                    summaryText =
                        mapOfStringJsonLocalizedTextItemAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("summaryText", "summaryText", reader)
                    // Clears bit 1 (value 2), the bit for summaryText as the second constructor
                    // parameter; summaryMedia has no default and so never touches the mask.
                    mask = mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xfffffffd only when summaryText was read, so summaryText!! cannot fail
        // on this path, while a missing summaryMedia still throws.
        if (mask == 0xfffffffd.toInt()) {
            return JsonSummaryView(
                summaryMedia = summaryMedia ?: throw Util.missingProperty("summaryMedia", "summaryMedia",
                        reader),
                summaryText = summaryText!!
            )
        }
        // The synthetic defaults constructor fills in the missing summaryText.
        val localConstructor: Constructor<JsonSummaryView> = this.constructorRef
            ?: JsonSummaryView::class.java.getDeclaredConstructor(JsonMedia::class.java, Map::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // When summaryText is absent the mask stays -1, so its bit 1 is still set, which makes the
        // defaults constructor use emptyMap() and ignore the null summaryText passed in; the
        // trailing null fills the marker parameter.
        return localConstructor.newInstance(
            summaryMedia ?: throw Util.missingProperty("summaryMedia", "summaryMedia", reader),
            summaryText,
            mask,
            null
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
        mapOfStringJsonLocalizedTextItemAdapter.toJson(writer, value_.summaryText)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(JsonSummaryView)"
}
