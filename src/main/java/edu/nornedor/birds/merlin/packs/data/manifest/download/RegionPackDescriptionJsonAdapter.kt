/*
 * Converts region pack description JSON to and from RegionPackDescription with Moshi's streaming
 * reader and writer. fromJson matches keys against a fixed option table and records in a bitmask
 * which keys appeared. If every key appeared, it calls the primary constructor; otherwise it calls
 * the reflective default-argument constructor so that missing fields get their empty-string
 * defaults. toJson writes all six fields in a fixed order.
 */
package edu.nornedor.birds.merlin.packs.data.manifest.download

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class RegionPackDescriptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RegionPackDescription>() {
    /**
     * The key order here fixes the indices that selectName returns, and both the when branches and
     * the bit positions in fromJson depend on them, so reordering means updating all three.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "description",
            "longDescription", "creditText", "partnerRecognitionText", "whatsNewText")

    /**
     * One String adapter serves all six fields; it returns null for a JSON null, which fromJson
     * turns into an exception.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    @Volatile
    private var constructorRef: Constructor<RegionPackDescription>? = null
    override fun toString(): String {
        return "GeneratedJsonAdapter(RegionPackDescription)"
    }

    override fun fromJson(reader: JsonReader): RegionPackDescription {
        // Starts with all bits set; reading each field clears its bit, so any bit still set marks
        // a field absent from the JSON.
        var i = -1
        var name: String? = null
        var description: String? = null
        var longDescription: String? = null
        var creditText: String? = null
        var partnerRecognitionText: String? = null
        var whatsNewText: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    name = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("name", "name", reader)
                    // Clears bit 0 for name; the other branches clear bits 1 to 5 in option order.
                    i = i and 0x1.inv()
                }
                1 -> {
                    description = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("description", "description", reader)
                    i = i and 0x2.inv()
                }
                2 -> {
                    longDescription = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("longDescription", "longDescription", reader)
                    i = i and 0x4.inv()
                }
                3 -> {
                    creditText = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("creditText", "creditText", reader)
                    i = i and 0x8.inv()
                }
                4 -> {
                    partnerRecognitionText = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("partnerRecognitionText",
                                    "partnerRecognitionText", reader)
                    i = i and 0x10.inv()
                }
                5 -> {
                    whatsNewText = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("whatsNewText", "whatsNewText", reader)
                    i = i and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // All six field bits cleared means every field was present in the JSON
        return if (i == 0xffffffc0.toInt()) {
            // All six fields were read, so none of the non-null assertions can fail.
            RegionPackDescription(
                    name = name!!,
                    description = description!!,
                    longDescription = longDescription!!,
                    creditText = creditText!!,
                    partnerRecognitionText = partnerRecognitionText!!,
                    whatsNewText = whatsNewText!!
            )
        } else {
            // Example: if only name and description are present, i becomes 0xfffffffc, bits 2 to 5
            // stay set, and the synthetic constructor gives those four fields their empty-string
            // defaults.
            val localConstructor = this.constructorRef ?: RegionPackDescription::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

            // Absent fields are passed as null and replaced by defaults according to the mask; the
            // trailing null fills the marker parameter.
            localConstructor.newInstance(
                    name,
                    description,
                    longDescription,
                    creditText,
                    partnerRecognitionText,
                    whatsNewText,
                    i,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RegionPackDescription?) {
        // A null value throws rather than being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every field is written, empty strings included, so the output always carries all six
        // keys.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("longDescription")
        stringAdapter.toJson(writer, value.longDescription)
        writer.name("creditText")
        stringAdapter.toJson(writer, value.creditText)
        writer.name("partnerRecognitionText")
        stringAdapter.toJson(writer, value.partnerRecognitionText)
        writer.name("whatsNewText")
        stringAdapter.toJson(writer, value.whatsNewText)
        writer.endObject()
    }
}
