/*
 * Reads and writes JsonArticleComponent with Moshi field by field, handing each value to an
 * adapter for its type taken from the Moshi instance at construction. fromJson matches each name
 * against options, keeps values in locals and records in mask which defaulted parameters appeared.
 * When all six appeared it calls the normal constructor. Otherwise it passes the locals and mask
 * to a reflectively found constructor that applies the class defaults for the absent ones, and
 * caches that constructor in constructorRef.
 */
package edu.nornedor.birds.merlin.nuggets.repository.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JsonArticleComponentJsonAdapter(moshi: Moshi) : JsonAdapter<JsonArticleComponent>() {
    /**
     * selectName returns the index into this list, so this order must match the when branches: 0
     * is componentType and 6 is hasAudio.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("componentType", "text", "mediaId",
            "mediaFormat", "mediaAttribution", "autoplay", "hasAudio")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "componentType")

    private val nullableJsonLocalizedTextItemAdapter: JsonAdapter<JsonLocalizedTextItem?> =
            moshi.adapter(JsonLocalizedTextItem::class.java, emptySet(), "text")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "mediaId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "autoplay")

    /**
     * Looked up the first time an object lacks some defaulted field, then reused; Volatile makes a
     * stored value visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<JsonArticleComponent>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(JsonArticleComponent)"
    }

    override fun fromJson(reader: JsonReader): JsonArticleComponent {
        var componentType: String? = null
        var text: JsonLocalizedTextItem? = null
        var mediaId: String? = null
        var mediaFormat: String? = null
        var mediaAttribution: String? = null
        // When the field is absent, this false is only a placeholder for the reflective call; the
        // still-set mask bit makes the class default apply.
        var autoplay: Boolean? = false
        var hasAudio: Boolean? = false
        // Starts with every bit set. Reading the parameter at index i clears bit i, for indexes 1
        // to 6. componentType, at index 0, has no default and clears nothing.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated name overwrites the earlier value and clears the same bit again.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here; a missing componentType fails only after
                    // the loop, through missingProperty.
                    componentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("componentType",
                            "componentType", reader)
                }
                1 -> {
                    text = nullableJsonLocalizedTextItemAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    mediaId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    mediaFormat = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    mediaAttribution = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    // An explicit null fails, while an absent autoplay keeps the default false.
                    autoplay = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoplay",
                            "autoplay", reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    hasAudio = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasAudio",
                            "hasAudio", reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This value has only bits 1 to 6 cleared. For example, an object holding just
        // componentType and text leaves mask at 0xfffffffd, so the reflective branch runs.
        if (mask == 0xffffff81.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return JsonArticleComponent(
                    componentType = componentType ?: throw Util.missingProperty("componentType",
                            "componentType", reader),
                    text = text,
                    mediaId = mediaId,
                    mediaFormat = mediaFormat,
                    mediaAttribution = mediaAttribution,
                    autoplay = autoplay!!,
                    hasAudio = hasAudio!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<JsonArticleComponent> = constructorRef ?:
                    JsonArticleComponent::class.java.getDeclaredConstructor(String::class.java,
                    JsonLocalizedTextItem::class.java, String::class.java, String::class.java,
                    String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Concurrent first calls may each look the constructor up; the last store
                        // wins.
                        this.constructorRef = it }
            // Arguments follow the constructor's order: the seven properties, then mask, then null
            // for the marker parameter.
            return localConstructor.newInstance(
                    componentType ?: throw Util.missingProperty("componentType", "componentType",
                            reader),
                    text,
                    mediaId,
                    mediaFormat,
                    mediaAttribution,
                    autoplay,
                    hasAudio,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: JsonArticleComponent?) {
        if (value_ == null) {
            // Only non-null values are accepted; nullable use needs nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all seven properties in declaration order, nulls included, through the nullable
        // adapters.
        writer.beginObject()
        writer.name("componentType")
        stringAdapter.toJson(writer, value_.componentType)
        writer.name("text")
        nullableJsonLocalizedTextItemAdapter.toJson(writer, value_.text)
        writer.name("mediaId")
        nullableStringAdapter.toJson(writer, value_.mediaId)
        writer.name("mediaFormat")
        nullableStringAdapter.toJson(writer, value_.mediaFormat)
        writer.name("mediaAttribution")
        nullableStringAdapter.toJson(writer, value_.mediaAttribution)
        writer.name("autoplay")
        booleanAdapter.toJson(writer, value_.autoplay)
        writer.name("hasAudio")
        booleanAdapter.toJson(writer, value_.hasAudio)
        writer.endObject()
    }
}
