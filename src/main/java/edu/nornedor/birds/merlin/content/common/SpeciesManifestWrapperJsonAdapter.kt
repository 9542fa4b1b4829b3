/*
 * Converts SpeciesManifestWrapper to and from JSON with the same scheme as the item adapter.
 * Options-table indices drive a when, each key read clears its mask bit, and any missing key sends
 * construction through the cached synthetic constructor so that Kotlin defaults apply.
 */
package edu.nornedor.birds.merlin.content.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SpeciesManifestWrapperJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpeciesManifestWrapper>() {
    private val options: JsonReader.Options = JsonReader.Options.of("taxonomy_version",
            "species_content")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "_taxonomyVersion")

    /**
     * Reads the species_content object as a map keyed by its JSON keys, with each value parsed by
     * the adapter Moshi resolves for SpeciesManifestItem.
     */
    private val mapOfStringNullableSpeciesManifestItemAdapter:
            JsonAdapter<Map<String, SpeciesManifestItem?>> = moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java, SpeciesManifestItem::class.java),
            emptySet(), "items")

    @Volatile
    private var constructorRef: Constructor<SpeciesManifestWrapper>? = null

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("SpeciesManifestWrapper").append(')')
    }

    override fun fromJson(reader: JsonReader): SpeciesManifestWrapper {
        var _taxonomyVersion: String? = null
        var items: Map<String, SpeciesManifestItem?>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // taxonomy_version may be JSON null. That null is stored, and its bit is still
                    // cleared.
                    _taxonomyVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // An explicit null for species_content is an error; it does not fall back to
                    // the empty-map default.
                    items = mapOfStringNullableSpeciesManifestItemAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("items", "species_content", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both low bits are cleared only when both keys appeared.
        if (mask0 == 0xfffffffc.toInt()) {
            return SpeciesManifestWrapper(
                _taxonomyVersion = _taxonomyVersion,
                items = items!!
            )
        } else {
            // For example, a document with only taxonomy_version leaves mask0 = 0xfffffffe. The
            // set bit 1 makes the synthetic constructor use mapOf() for items instead of the null
            // passed in.
            @Suppress("RemoveExplicitTypeArguments")
            val localConstructor = this.constructorRef ?:
                    SpeciesManifestWrapper::class.java.getDeclaredConstructor(String::class.java,
                    Map::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(_taxonomyVersion, items, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SpeciesManifestWrapper?) {
        // A null wrapper is refused; use nullSafe() to write JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("taxonomy_version")
        nullableStringAdapter.toJson(writer, value_._taxonomyVersion)
        writer.name("species_content")
        mapOfStringNullableSpeciesManifestItemAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
