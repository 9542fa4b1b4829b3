/*
 * Converts IdTextUpdatesResponse to and from JSON with Moshi. fromJson reads the string keys and
 * the id_text map into local variables, clearing one mask bit for each key seen. It then calls the
 * primary constructor when every key appeared, or otherwise the cached reflective defaults
 * constructor so that absent fields get their defaults. toJson writes all four keys in a fixed
 * order.
 */
package edu.nornedor.birds.merlin.content.remote.idtext

import errors.NullValueThrower

import com.google.protobuf.v0_2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.Constructor

import markers.JsonErrors

import collections.EmptyAnnotations

class IdTextUpdatesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<IdTextUpdatesResponse>() {
    /**
     * Key order must match the when branches in fromJson. selectName returns the matched index, or
     * -1 so that unknown names and their values are skipped.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("s3_key", "md5", "last_edited_dt", "id_text")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, EmptyAnnotations.EMPTY, "s3Key")

    /**
     * Reads id_text as a JSON object whose keys and values are both strings. The adapter is
     * obtained from the Moshi instance passed in.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter<Map<String, String>?>(
            Types.newParameterizedType(
                MutableMap::class.java, String::class.java,
                String::class.java
            ),
            EmptyAnnotations.EMPTY, "idText"
        )

    /**
     * Caches the defaults constructor after the first lookup. Concurrent first calls may each look
     * it up, and the last value stored is kept.
     */
    @Volatile
    private var constructorRef: Constructor<IdTextUpdatesResponse>? = null

    override fun toString(): String = v0_2.a(43, "GeneratedJsonAdapter(IdTextUpdatesResponse)")

    override fun fromJson(reader: JsonReader): IdTextUpdatesResponse {
        var result: IdTextUpdatesResponse? = null
        // All bits start set. Bits 0 to 3 are cleared for s3_key, md5, last_edited_dt and id_text,
        // even when the value is JSON null. A duplicate key overwrites the earlier local.
        var mask0 = -1

        reader.beginObject()
        var s3Key: String? = null
        var md5: String? = null
        var lastEditedDt: String? = null
        var idText: Map<String, String>? = null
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
                3 -> {
                    idText = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Seeing all four keys leaves 0xfffffff0. A body with only id_text gives 0xfffffff7, whose
        // set bits 0 to 2 make the defaults constructor use defaults for s3Key, md5 and
        // lastEditedDt.
        if (mask0 == 0xfffffff0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            result = IdTextUpdatesResponse(
                s3Key = s3Key,
                md5 = md5,
                lastEditedDt = lastEditedDt,
                idText = idText
            )
        } else {
            // Parameter types must match the defaults constructor exactly: the four property
            // types, the int mask, then the marker type. Otherwise getDeclaredConstructor throws
            // NoSuchMethodException.
            val localConstructor: Constructor<IdTextUpdatesResponse> =
                this.constructorRef ?: IdTextUpdatesResponse::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Map::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrors.CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The mask goes in after the properties, and the trailing null fills the marker
            // parameter.
            result = localConstructor.newInstance(
                s3Key,
                md5,
                lastEditedDt,
                idText,
                mask0,
                null
            )
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: IdTextUpdatesResponse?) {
        if (value_ != null) {
            writer.beginObject()
            writer.name("s3_key")
            nullableStringAdapter.toJson(writer, value_.s3Key)
            writer.name("md5")
            nullableStringAdapter.toJson(writer, value_.md5)
            writer.name("last_edited_dt")
            nullableStringAdapter.toJson(writer, value_.lastEditedDt)
            writer.name("id_text")
            nullableMapOfStringStringAdapter.toJson(writer, value_.idText)
            writer.endObject()
            return
        }
        // A null value is handed to NullValueThrower.raise instead of being written.
        NullValueThrower.raise("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
}
