/*
 * Converts SpeciesManifestExportInfoResponse to and from JSON with Moshi. fromJson matches each
 * field name against a fixed options table, reads the value with one shared nullable String
 * adapter, and clears a bit in a mask for each field it sees. When all three fields appeared, it
 * calls the primary constructor directly. Otherwise it calls the default-argument constructor,
 * found once by reflection and then cached, so absent fields take their declared defaults.
 */
package edu.nornedor.birds.merlin.content.remote.merlincontent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

internal class SpeciesManifestExportInfoResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SpeciesManifestExportInfoResponse>() {
    /**
     * The order here fixes the selectName indices 0, 1 and 2, which must match the when branches
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("s3_key", "md5",
        "last_edited_dt")

    /**
     * One adapter serves all three fields because each is a nullable String.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "s3Key")

    /**
     * Volatile, so a constructor cached by one thread is visible to others; a race only repeats
     * the reflection lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SpeciesManifestExportInfoResponse>? = null

    override fun fromJson(reader: JsonReader): SpeciesManifestExportInfoResponse {
        var s3Key: String? = null
        var md5: String? = null
        var lastEditedDt: String? = null
        // Starts with every bit set, and clearing bit n marks field n as present; reading only md5
        // clears bit 1, leaving -3.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    s3Key = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0001.inv()
                }
                1 -> {
                    md5 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0002.inv()
                }
                2 -> {
                    lastEditedDt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0004.inv()
                }
                -1 -> {
                    // Unknown names are skipped together with their values, so extra JSON fields
                    // do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three properties were present in the JSON.
        if (mask0 == 0xfffffff8.toInt()) {
            return SpeciesManifestExportInfoResponse(
                s3Key = s3Key,
                md5 = md5,
                lastEditedDt = lastEditedDt
            )
        }
        // Reached when a field was missing; the parameter list must mirror the primary
        // constructor, followed by the Int mask and the marker, or the lookup throws.
        val constructor = this.constructorRef ?: SpeciesManifestExportInfoResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { this.constructorRef = it }
        return constructor.newInstance(s3Key, md5, lastEditedDt, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: SpeciesManifestExportInfoResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("s3_key")
        nullableStringAdapter.toJson(writer, value_.s3Key)
        writer.name("md5")
        nullableStringAdapter.toJson(writer, value_.md5)
        writer.name("last_edited_dt")
        nullableStringAdapter.toJson(writer, value_.lastEditedDt)
        writer.endObject()
    }

    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("SpeciesManifestExportInfoResponse").append(')')
    }
}
