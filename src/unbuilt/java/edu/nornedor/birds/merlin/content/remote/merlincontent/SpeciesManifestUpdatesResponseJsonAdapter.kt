/*
 * Reads and writes SpeciesManifestUpdatesResponse JSON for Moshi over five fields, in the same way
 * as the export-info adapter. fromJson records each field it sees in a bitmask and skips unknown
 * names. It builds the result through the primary constructor only when all five fields appeared;
 * otherwise it passes the mask to a cached, reflectively found default-argument constructor. The
 * species map is decoded by a parameterized Map<String, SpeciesManifestItem> adapter. toJson
 * writes every field, nulls included, in options order.
 */
package edu.nornedor.birds.merlin.content.remote.merlincontent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import edu.nornedor.birds.merlin.content.common.SpeciesManifestItem
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

internal class SpeciesManifestUpdatesResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SpeciesManifestUpdatesResponse>() {
    /**
     * This order fixes the selectName indices 0 to 4 used in fromJson, so reordering it requires
     * renumbering both the branches and the mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("taxonomy_version",
        "species_content", "s3_key", "md5", "last_edited_dt")

    /**
     * Shared by the four String fields: taxonomy_version, s3_key, md5 and last_edited_dt.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "_taxonomyVersion")

    /**
     * Built from a parameterized Map type, so each species_content value is decoded as a
     * SpeciesManifestItem under its string key.
     */
    private val nullableMapOfStringSpeciesManifestItemAdapter: JsonAdapter<Map<String,
            SpeciesManifestItem>?> = moshi.adapter(Types.newParameterizedType(Map::class.java,
        String::class.java, SpeciesManifestItem::class.java), emptySet(), "_speciesContent")

    /**
     * Cached reflective constructor; it is volatile for cross-thread visibility, and a race only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SpeciesManifestUpdatesResponse>? = null

    override fun fromJson(reader: JsonReader): SpeciesManifestUpdatesResponse {
        var _taxonomyVersion: String? = null
        var _speciesContent: Map<String, SpeciesManifestItem>? = null
        var s3Key: String? = null
        var md5: String? = null
        var lastEditedDt: String? = null
        // Bits 0 to 4 track the five fields. Receiving only taxonomy_version and species_content
        // clears bits 0 and 1, giving -4, which is not the all-present value -32.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    _taxonomyVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0001.inv()
                }
                1 -> {
                    _speciesContent =
                        nullableMapOfStringSpeciesManifestItemAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0002.inv()
                }
                2 -> {
                    s3Key = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0004.inv()
                }
                3 -> {
                    md5 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0008.inv()
                }
                4 -> {
                    lastEditedDt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0010.inv()
                }
                -1 -> {
                    // Skipping both the name and the value keeps the reader aligned on the next
                    // field.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All five properties were present in the JSON.
        if (mask0 == 0xffffffe0.toInt()) {
            return SpeciesManifestUpdatesResponse(
                _taxonomyVersion = _taxonomyVersion,
                _speciesContent = _speciesContent,
                s3Key = s3Key,
                md5 = md5,
                lastEditedDt = lastEditedDt
            )
        }
        // The parameter types must mirror the primary constructor, followed by the Int mask and
        // DefaultConstructorMarker, or getDeclaredConstructor throws NoSuchMethodException.
        val constructor =
            this.constructorRef ?: SpeciesManifestUpdatesResponse::class.java.getDeclaredConstructor(String::class.java,
            Map::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { this.constructorRef = it }
        // The trailing null fills the marker slot, and each set mask bit makes the constructor use
        // that field's declared default, which here is null.
        return constructor.newInstance(_taxonomyVersion, _speciesContent, s3Key, md5, lastEditedDt,
            mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: SpeciesManifestUpdatesResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("taxonomy_version")
        nullableStringAdapter.toJson(writer, value_._taxonomyVersion)
        writer.name("species_content")
        nullableMapOfStringSpeciesManifestItemAdapter.toJson(writer, value_._speciesContent)
        writer.name("s3_key")
        nullableStringAdapter.toJson(writer, value_.s3Key)
        writer.name("md5")
        nullableStringAdapter.toJson(writer, value_.md5)
        writer.name("last_edited_dt")
        nullableStringAdapter.toJson(writer, value_.lastEditedDt)
        writer.endObject()
    }

    /**
     * The capacity is only an initial StringBuilder size hint.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("SpeciesManifestUpdatesResponse").append(')')
    }
}
