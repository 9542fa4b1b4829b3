/*
 * Converts IdTextExportInfoResponse to and from JSON with Moshi. fromJson reads each known key
 * into a local variable and clears one bit of a mask for each key it sees. It then builds the
 * object directly, or through the cached reflective defaults constructor when any key was absent.
 * toJson writes all three keys in a fixed order.
 */
package edu.nornedor.birds.merlin.content.remote.idtext

import errors.NullValueThrower

import com.google.protobuf.v0_2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import markers.JsonErrors

import collections.EmptyAnnotations

class IdTextExportInfoResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<IdTextExportInfoResponse>() {
    /**
     * Key order here must match the when branches in fromJson, because selectName returns the
     * index of the matched key, or -1 for any other name.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("s3_key", "md5", "last_edited_dt")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, EmptyAnnotations.EMPTY, "s3Key")

    /**
     * Caches the defaults constructor. Concurrent first calls may each look it up, and the last
     * value stored is kept.
     */
    @Volatile
    private var constructorRef: Constructor<IdTextExportInfoResponse>? = null

    override fun toString(): String = v0_2.a(46, "GeneratedJsonAdapter(IdTextExportInfoResponse)")

    override fun fromJson(reader: JsonReader): IdTextExportInfoResponse {
        var result: IdTextExportInfoResponse? = null
        // All bits start set. Bits 0, 1 and 2 are cleared when s3_key, md5 and last_edited_dt are
        // read, even if the value is JSON null. A repeated key just overwrites the local.
        var mask0 = -1

        reader.beginObject()
        var s3Key: String? = null
        var md5: String? = null
        var lastEditedDt: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    s3Key = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    md5 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    lastEditedDt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Seeing all three keys leaves 0xfffffff8. If only md5 is present, the mask is 0xfffffffd,
        // and its still-set bits 0 and 2 make the defaults constructor use defaults for s3Key and
        // lastEditedDt.
        if (mask0 == 0xfffffff8.toInt()) {
            @Suppress("UNCHECKED_CAST")
            result = IdTextExportInfoResponse(
                s3Key = s3Key,
                md5 = md5,
                lastEditedDt = lastEditedDt
            )
        } else {
            val localConstructor: Constructor<IdTextExportInfoResponse> =
                this.constructorRef ?: IdTextExportInfoResponse::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrors.CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter.
            result = localConstructor.newInstance(
                s3Key,
                md5,
                lastEditedDt,
                mask0,
                null
            )
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: IdTextExportInfoResponse?) {
        if (value_ != null) {
            writer.beginObject()
            writer.name("s3_key")
            nullableStringAdapter.toJson(writer, value_.s3Key)
            writer.name("md5")
            nullableStringAdapter.toJson(writer, value_.md5)
            writer.name("last_edited_dt")
            nullableStringAdapter.toJson(writer, value_.lastEditedDt)
            writer.endObject()
            return
        }
        // A null value is handed to NullValueThrower.raise instead of being written.
        NullValueThrower.raise("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
}
