/*
 * Reads and writes HabitatGalleryManifest as a JSON object with one required key, "seasons",
 * decoded through a Moshi map adapter from String to Season. Unknown keys are skipped. The
 * property has no default, so no mask or reflective constructor is needed. A JSON null fails at
 * once with unexpectedNull, and a missing key fails with missingProperty after the object closes.
 */
package edu.nornedor.birds.merlin.content.habitat.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import jsonsupport.JsonErrors

class HabitatGalleryManifestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HabitatGalleryManifest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("seasons")

    private val mapOfStringSeasonAdapter: JsonAdapter<Map<String, Season>> =
            moshi.adapter(
                    Types.newParameterizedType(
                            Map::class.java,
                            String::class.java,
                            Season::class.java
                    ),
                    emptySet(),
                    "seasons"
            )

    override fun toString(): String {
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("HabitatGalleryManifest").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): HabitatGalleryManifest {
        var seasons: Map<String, Season>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is "seasons"; -1 is any other key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If "seasons" appears twice, the later value replaces the earlier one.
                    seasons = mapOfStringSeasonAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                            "seasons",
                            "seasons", reader
                    )
                }
            }
        }
        reader.endObject()
        // This check runs only after endObject, so an absent key is reported once the whole object
        // has been consumed.
        return HabitatGalleryManifest(
                seasons = seasons ?: throw JsonErrors.missingProperty("seasons", "seasons", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: HabitatGalleryManifest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("seasons")
        mapOfStringSeasonAdapter.toJson(writer, value_.seasons)
        writer.endObject()
    }
}
