/*
 * Reads and writes LegacyContent as a JSON object with Moshi. Three nested adapters are taken once
 * from the Moshi instance, and the caption adapter serves both caption maps. fromJson records in a
 * bit mask which of the four known keys appeared. It then calls either the plain constructor or a
 * reflected defaults constructor, which is cached in constructorRef.
 */
package edu.nornedor.birds.merlin.content.data.legacy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class LegacyContentJsonAdapter(moshi: Moshi) : JsonAdapter<LegacyContent>() {

    /**
     * The order sets the indexes that selectName returns, from 0 for id_text to 3 for
     * sound_captions, and any other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id_text",
        "map_credits",
        "photo_captions",
        "sound_captions",
    )

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            String::class.java,
        ),
        emptySet(),
        "idText",
    )

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java,
        ),
        emptySet(),
        "mapCredits",
    )
    /**
     * Also used for sound_captions, which has the same type.
     */
    private val nullableMapOfStringListOfStringAdapter: JsonAdapter<Map<String, List<String>>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Types.newParameterizedType(List::class.java, String::class.java),
            ),
            emptySet(),
            "photoCaptions",
        )

    /**
     * Looked up the first time an object lacks a key and reused afterwards; two threads may both
     * look it up, and each stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LegacyContent>? = null

    override fun toString() = buildString("GeneratedJsonAdapter(LegacyContent)".length) {
        append("GeneratedJsonAdapter(")
        append("LegacyContent")
        append(')')
    }

    override fun fromJson(reader: JsonReader): LegacyContent? {
        // All bits set means every property still uses its default, and each key found clears one
        // bit.
        var mask = -1
        var idText: Map<String, String>? = null
        var mapCredits: List<String>? = null
        var photoCaptions: Map<String, List<String>>? = null
        var soundCaptions: Map<String, List<String>>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields do not
                    // make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    idText = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask = mask and 0x00000001.inv()
                }

                1 -> {
                    mapCredits = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and 0x00000002.inv()
                }

                2 -> {
                    photoCaptions = nullableMapOfStringListOfStringAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv()
                }

                3 -> {
                    soundCaptions = nullableMapOfStringListOfStringAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }
            }
        }
        reader.endObject()
        // -16 has only the low four bits clear, so all four keys were present, even if their
        // values were null. For example, if only id_text is present, the mask is -1 and ~1 = -2,
        // so the else branch runs.
        return if (mask == -16) {
            LegacyContent(
                idText = idText,
                mapCredits = mapCredits,
                photoCaptions = photoCaptions,
                soundCaptions = soundCaptions,
            )
        } else {
            // Kotlin's synthetic defaults constructor takes the mask, whose set bits make it apply
            // defaults for those properties, followed by a marker parameter that is passed as
            // null.
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<LegacyContent> =
                this.constructorRef ?: LegacyContent::class.java.getDeclaredConstructor(
                    Map::class.java,
                    List::class.java,
                    Map::class.java,
                    Map::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                idText,
                mapCredits,
                photoCaptions,
                soundCaptions,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: LegacyContent?) {
        if (value_ == null) {
            // A null value is rejected here, and callers that want null written need the nullSafe
            // wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each key is named even for null properties, and whether a null pair appears in the
        // output depends on the writer's null setting.
        writer.name("id_text")
        nullableMapOfStringStringAdapter.toJson(writer, value_.idText)
        writer.name("map_credits")
        nullableListOfStringAdapter.toJson(writer, value_.mapCredits)
        writer.name("photo_captions")
        nullableMapOfStringListOfStringAdapter.toJson(writer, value_.photoCaptions)
        writer.name("sound_captions")
        nullableMapOfStringListOfStringAdapter.toJson(writer, value_.soundCaptions)
        writer.endObject()
    }
}
