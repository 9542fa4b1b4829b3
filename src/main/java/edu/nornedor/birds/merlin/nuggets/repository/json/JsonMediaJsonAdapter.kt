/*
 * Converts JsonMedia to and from a JSON object with Moshi. fromJson reads the five keys in any
 * order and rejects explicit nulls and absent required strings. It also records in a bit mask
 * whether autoplay and hasAudio were seen. When both were seen it calls the constructor directly;
 * otherwise it reflectively calls the Kotlin synthetic defaults constructor and caches that
 * constructor in constructorRef. toJson writes all five keys in a fixed order.
 */
package edu.nornedor.birds.merlin.nuggets.repository.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JsonMediaJsonAdapter(moshi: Moshi) : JsonAdapter<JsonMedia>() {
     
    /**
     * Key order fixes the indexes returned by selectName, from 0 for mediaId to 4 for hasAudio, so
     * reordering this list means reordering the when branches in fromJson to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mediaId", "mediaFormat",
        "mediaAttribution", "autoplay", "hasAudio")
     
    /**
     * This one string adapter serves all three string properties, not only mediaId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<kotlin.String>(String::class.java,
        emptySet(), "mediaId")
     
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<kotlin.Boolean>(Boolean::class.java,
        emptySet(), "autoplay")
     
    /**
     * Holds the synthetic constructor, looked up on first use of the reflective path; concurrent
     * first calls may each look it up and store an equivalent value.
     */
    @Volatile
    private var constructorRef: Constructor<JsonMedia>? = null
     
    /**
     * Capacity 31 is the exact length of "GeneratedJsonAdapter(JsonMedia)": 21 + 9 + 1 characters.
     */
    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("JsonMedia").append(')')
     }
     
    override fun fromJson(reader: JsonReader): JsonMedia {
        var mediaId: String? = null
        var mediaFormat: String? = null
        var mediaAttribution: String? = null
        var autoplay: Boolean? = false
        var hasAudio: Boolean? = false
        // All bits start set; reading autoplay clears bit 3 and reading hasAudio clears bit 4, and
        // any bit still set tells the defaults constructor to use that parameter's declared
        // default.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here, while a key that is simply absent is only
                    // detected after the object ends.
                    mediaId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mediaId",
                            "mediaId", reader)
                }
                1 -> {
                    mediaFormat = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("mediaFormat", "mediaFormat", reader)
                }
                2 -> {
                    mediaAttribution = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("mediaAttribution", "mediaAttribution", reader)
                }
                3 -> {
                    autoplay = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoplay",
                            "autoplay", reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    hasAudio = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasAudio",
                            "hasAudio", reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value of an unknown key is skipped whole, including nested objects or
                    // arrays, so extra fields do not cause an error.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe7 is -1 with bits 3 (0x8) and 4 (0x10) cleared, meaning both defaulted
        // properties were read. Example: if only autoplay appeared, mask0 is 0xfffffff7, so the
        // reflective path runs and hasAudio takes its declared default.
        if (mask0 == 0xffffffe7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return JsonMedia(
                mediaId = mediaId ?: throw Util.missingProperty("mediaId", "mediaId", reader),
                mediaFormat = mediaFormat ?: throw Util.missingProperty("mediaFormat",
                        "mediaFormat", reader),
                mediaAttribution = mediaAttribution ?: throw Util.missingProperty("mediaAttribution",
                        "mediaAttribution", reader),
                autoplay = autoplay!!,
                hasAudio = hasAudio!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<JsonMedia> = this.constructorRef ?:
                    JsonMedia::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the synthetic signature: the five properties, then the mask, then
            // null in the marker slot; the false placeholders passed for masked booleans are
            // replaced by the constructor's defaults.
            val localResult: JsonMedia = localConstructor.newInstance(
                /* 0 */ mediaId ?: throw Util.missingProperty("mediaId", "mediaId", reader),
                /* 1 */mediaFormat ?: throw Util.missingProperty("mediaFormat", "mediaFormat",
                reader),
                /* 2 */mediaAttribution ?: throw Util.missingProperty("mediaAttribution",
                "mediaAttribution", reader),
                /* 3 */autoplay,
                /* 4 */hasAudio,
                /* 5 */mask0,
                /* 6 */null
            )
            return localResult
        }
    }
     
    override fun toJson(writer: JsonWriter, value_: JsonMedia?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both booleans are always written, even when they equal their defaults, so output read
        // back by fromJson takes the direct constructor path.
        writer.beginObject()
        writer.name("mediaId")
        stringAdapter.toJson(writer, value_.mediaId)
        writer.name("mediaFormat")
        stringAdapter.toJson(writer, value_.mediaFormat)
        writer.name("mediaAttribution")
        stringAdapter.toJson(writer, value_.mediaAttribution)
        writer.name("autoplay")
        booleanAdapter.toJson(writer, value_.autoplay)
        writer.name("hasAudio")
        booleanAdapter.toJson(writer, value_.hasAudio)
        writer.endObject()
    }
}
