/*
 * Reads and writes JsonNuggets as a JSON object with one required "nuggets" array. Each list is
 * handled by a Moshi list adapter that is obtained once, at construction. fromJson walks the
 * object's names, keeps the "nuggets" value, skips all other names, and fails if that value is
 * null or missing; toJson writes the same single field.
 */
package edu.nornedor.birds.merlin.nuggets.impl.repository.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class JsonNuggetsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JsonNuggets>() {
    private val options: JsonReader.Options = JsonReader.Options.of("nuggets")

    private val listOfJsonNuggetAdapter: JsonAdapter<List<JsonNugget>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, JsonNugget::class.java),
            emptySet(), "nuggets")

    override fun fromJson(reader: JsonReader): JsonNuggets {
        var nuggets: List<JsonNugget>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the name's index within options (0 for "nuggets") or -1 for any
            // other name, and a repeated "nuggets" key overwrites the earlier list.
            when (reader.selectName(options)) {
                0 -> {
                    nuggets =
                        listOfJsonNuggetAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("nuggets", "nuggets", reader)
                }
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
        // A null value is rejected here, so callers that need to write null must wrap the adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nuggets")
        listOfJsonNuggetAdapter.toJson(writer, value_.nuggets)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(JsonNuggets)"
}
