/*
 * Reads and writes SpeciesManifestItem JSON by hand. fromJson matches each key against a fixed
 * options table, reads its value with a per-type delegate adapter, and clears one mask bit for
 * each key it sees. The mask then chooses between the plain constructor and Kotlin's
 * default-filling synthetic constructor, which is found by reflection and cached. toJson writes
 * the eight keys in the same order as the table.
 */
package edu.nornedor.birds.merlin.content.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SpeciesManifestItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpeciesManifestItem>() {
    /**
     * The index order here must match the when branches in fromJson and the mask bits: option i
     * clears bit i.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lite_s3_key",
            "lite_md5",
            "lite_uncompressed_size",
            "ext_s3_key",
            "ext_md5",
            "ext_uncompressed_size",
            "last_edited_dt",
            "captions")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "liteS3Key")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "liteUncompressedSize")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "extS3Key")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "extUncompressedSize")

    private val nullableCaptionsAdapter: JsonAdapter<Captions?> = moshi.adapter(Captions::class.java,
            emptySet(), "captions")

    /**
     * Looked up lazily and cached. Concurrent first calls may each look it up, and the last
     * assignment is the one kept.
     */
    @Volatile
    private var constructorRef: Constructor<SpeciesManifestItem>? = null

    /**
     * The capacity of 41 is the exact length of the result: 21 characters of prefix, 19 of class
     * name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("SpeciesManifestItem").append(')')
    }

    override fun fromJson(reader: JsonReader): SpeciesManifestItem {
        var liteS3Key: String? = null
        var liteMd5: String? = null
        // Starts at 0 rather than null because the synthetic constructor takes a primitive int
        // here, and reflection cannot pass null to it even when the default is meant to apply.
        var liteUncompressedSize: Int? = 0
        var extS3Key: String? = null
        var extMd5: String? = null
        var extUncompressedSize: Int? = null
        var lastEditedDt: String? = null
        var captions: Captions? = null
        // All bits set means every field still needs its default, and each key read clears its own
        // bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a required field throws the error from Util.unexpectedNull,
                    // which names both the property and the key.
                    liteS3Key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("liteS3Key",
                            "lite_s3_key", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    liteMd5 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("liteMd5",
                            "lite_md5", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    liteUncompressedSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("liteUncompressedSize",
                            "lite_uncompressed_size", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    extS3Key = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    extMd5 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    extUncompressedSize = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    lastEditedDt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastEditedDt",
                            "last_edited_dt", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    captions = nullableCaptionsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    // Unknown keys are consumed whole so the reader stays positioned on the next
                    // name. A repeated known key overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equals 0xffffff00 only when all eight low bits are cleared, meaning every key appeared,
        // so the ordinary constructor receives every value directly.
        if (mask0 == 0xffffff00.toInt()) {
            return SpeciesManifestItem(
                liteS3Key = liteS3Key!!,
                liteMd5 = liteMd5!!,
                liteUncompressedSize = liteUncompressedSize!!,
                extS3Key = extS3Key,
                extMd5 = extMd5,
                extUncompressedSize = extUncompressedSize,
                lastEditedDt = lastEditedDt!!,
                captions = captions
            )
        } else {
            // For example, JSON with every key except captions leaves bit 7 set, so mask0 =
            // 0xffffff80. The synthetic constructor then uses the declared default null for
            // captions instead of the value passed in.
            @Suppress("RemoveExplicitTypeArguments")
            val localConstructor = this.constructorRef ?:
                    SpeciesManifestItem::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, String::class.java,
                    String::class.java, Int::class.javaObjectType, String::class.java,
                    Captions::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        this.constructorRef = it
                    }
            // The trailing null fills the marker parameter that sets the synthetic constructor's
            // signature apart.
            return localConstructor.newInstance(liteS3Key, liteMd5, liteUncompressedSize, extS3Key,
                    extMd5, extUncompressedSize, lastEditedDt, captions, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SpeciesManifestItem?) {
        // A null item is refused here; wrapping the adapter with nullSafe() makes it write JSON
        // null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including nullable ones. The writer's null setting decides whether
        // null values are emitted or dropped.
        writer.beginObject()
        writer.name("lite_s3_key")
        stringAdapter.toJson(writer, value_.liteS3Key)
        writer.name("lite_md5")
        stringAdapter.toJson(writer, value_.liteMd5)
        writer.name("lite_uncompressed_size")
        intAdapter.toJson(writer, value_.liteUncompressedSize)
        writer.name("ext_s3_key")
        nullableStringAdapter.toJson(writer, value_.extS3Key)
        writer.name("ext_md5")
        nullableStringAdapter.toJson(writer, value_.extMd5)
        writer.name("ext_uncompressed_size")
        nullableIntAdapter.toJson(writer, value_.extUncompressedSize)
        writer.name("last_edited_dt")
        stringAdapter.toJson(writer, value_.lastEditedDt)
        writer.name("captions")
        nullableCaptionsAdapter.toJson(writer, value_.captions)
        writer.endObject()
    }
}
