/*
 * Converts SpeciesManifestUpdatesResponse to and from JSON with Moshi, covering the taxonomy
 * version, the species_content map and the three export fields. fromJson walks the object, parsing
 * strings with one shared nullable String adapter and the map with an adapter for Map<String,
 * SpeciesManifestItem>, and clears one mask bit per key seen. If all five keys appeared the
 * constructor is called directly. Otherwise the Kotlin defaults constructor is found by reflection
 * when first needed, cached in constructorRef, and passed the mask so that absent fields get their
 * defaults. toJson writes the raw nullable fields, not the non-null getters.
 */
package edu.nornedor.birds.merlin.content.api.merlincontent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import edu.nornedor.birds.merlin.content.common.SpeciesManifestItem
import java.lang.reflect.Constructor

class SpeciesManifestUpdatesResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpeciesManifestUpdatesResponse>() {

    /**
     * The indices 0 to 4 returned by selectName follow this order and choose the when branch
     * below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("taxonomy_version", "species_content", "s3_key", "md5", "last_edited_dt")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "_taxonomyVersion"
    )
    /**
     * The parameterized type keeps the key and value types, so map values are read by Moshi's
     * adapter for SpeciesManifestItem.
     */
    private val nullableMapOfStringSpeciesManifestItemAdapter: JsonAdapter<Map<String, SpeciesManifestItem>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                SpeciesManifestItem::class.java
            ),
            emptySet(),
            "_speciesContent"
        )

    @Volatile
    private var constructorRef: Constructor<SpeciesManifestUpdatesResponse>? = null
    override fun toString(): String {
        return (StringBuilder(52).append("GeneratedJsonAdapter(").append("SpeciesManifestUpdatesResponse")
            .append(')')).toString()
    }

    override fun fromJson(reader: JsonReader): SpeciesManifestUpdatesResponse {
        var _taxonomyVersion: String? = null
        var _speciesContent: Map<String, SpeciesManifestItem>? = null
        var s3Key: String? = null
        var md5: String? = null
        var lastEdited: String? = null
        // Starts with all bits set; bits 0-4 track the five keys in options order and are cleared
        // on a read, including an explicit null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicated key overwrites its local; an unknown key yields -1 and is skipped along
            // with its value.
            when (reader.selectName(options)) {
                0 -> {
                    _taxonomyVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    _speciesContent = nullableMapOfStringSpeciesManifestItemAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    s3Key = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    md5 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    lastEdited = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 has the low five bits clear, meaning all keys were seen; for example, only
        // taxonomy_version and species_content give 0xfffffffc, so bits 2-4 make the last three
        // fields default.
        if (mask0 == 0xffffffe0.toInt()) {
            return SpeciesManifestUpdatesResponse(_taxonomyVersion, _speciesContent, s3Key, md5, lastEdited)
        } else {
            val localConstructor: Constructor<SpeciesManifestUpdatesResponse>? = this.constructorRef
            return (if (localConstructor == null) {
                // Generic types are erased at runtime, so the map parameter is matched as a raw
                // Map; the trailing Int and marker select the defaults constructor.
                val constructor = SpeciesManifestUpdatesResponse::class.java.getDeclaredConstructor(
                    String::class.java, Map::class.java, String::class.java, String::class.java, String::class.java, Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructor
                constructor
            } else {
                localConstructor
            }).newInstance(_taxonomyVersion, _speciesContent, s3Key, md5, lastEdited, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SpeciesManifestUpdatesResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("taxonomy_version")
        nullableStringAdapter.toJson(writer, value._taxonomyVersion)
        writer.name("species_content")
        nullableMapOfStringSpeciesManifestItemAdapter.toJson(writer, value._speciesContent)
        writer.name("s3_key")
        nullableStringAdapter.toJson(writer, value.s3Key)
        writer.name("md5")
        nullableStringAdapter.toJson(writer, value.md5)
        writer.name("last_edited_dt")
        nullableStringAdapter.toJson(writer, value.lastEditedDt)
        writer.endObject()
    }
}
