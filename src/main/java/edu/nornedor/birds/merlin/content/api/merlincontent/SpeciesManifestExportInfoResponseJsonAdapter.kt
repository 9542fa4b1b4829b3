/*
 * Converts SpeciesManifestExportInfoResponse to and from JSON with Moshi, mapping the snake_case
 * keys onto the three fields. fromJson reads the object key by key, keeps each value in a local,
 * and clears one mask bit per key seen, while toJson writes all three keys in a fixed order. When
 * every key was present the plain constructor is called. Otherwise the Kotlin defaults constructor
 * is looked up by reflection, cached in constructorRef, and given the mask so that missing fields
 * take their declared defaults.
 */
package edu.nornedor.birds.merlin.content.api.merlincontent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class SpeciesManifestExportInfoResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpeciesManifestExportInfoResponse>() {

    /**
     * Key order here sets the indices selectName returns: 0 is s3_key, 1 is md5 and 2 is
     * last_edited_dt.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("s3_key", "md5", "last_edited_dt")

    /**
     * One nullable String adapter is reused for all three fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "s3Key"
    )

    @Volatile
    private var constructorRef: Constructor<SpeciesManifestExportInfoResponse>? = null
    override fun toString(): String {
        return (StringBuilder(55).append("GeneratedJsonAdapter(")
            .append("SpeciesManifestExportInfoResponse").append(')')).toString()
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): SpeciesManifestExportInfoResponse {
        var s3Key: String? = null
        var md5: String? = null
        var lastEdited: String? = null
        // Starts with all bits set; bit 0, 1 or 2 is cleared when s3_key, md5 or last_edited_dt is
        // read, even if its value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value; an unknown key returns -1 and is
            // skipped along with its value.
            when (reader.selectName(options)) {
                0 -> {
                    s3Key = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    md5 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    lastEdited = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0-2 are all clear, so every key appeared; for example, a body with
        // only md5 gives 0xfffffffd and takes the reflective path.
        if (mask0 == 0xfffffff8.toInt()) {
            return SpeciesManifestExportInfoResponse(s3Key, md5, lastEdited)
        } else {
            val localConstructor: Constructor<SpeciesManifestExportInfoResponse>? =
                this.constructorRef
            return (if (localConstructor == null) {
                val constructor = SpeciesManifestExportInfoResponse::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java,
                    String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructor
                constructor
            } else {
                localConstructor
            }).newInstance(s3Key, md5, lastEdited, mask0, null)
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: SpeciesManifestExportInfoResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("s3_key")
        nullableStringAdapter.toJson(writer, value.s3Key)
        writer.name("md5")
        nullableStringAdapter.toJson(writer, value.md5)
        writer.name("last_edited_dt")
        nullableStringAdapter.toJson(writer, value.lastEditedDt)
        writer.endObject()
    }
}
