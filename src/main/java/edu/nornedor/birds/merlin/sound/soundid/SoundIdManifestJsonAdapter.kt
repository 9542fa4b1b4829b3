/*
 * Converts the manifest JSON object to and from SoundIdManifest with Moshi. fromJson reads keys in
 * any order and hands each value to a per-type adapter built once in the constructor. A bit mask
 * records which of the three defaultable fields (descriptions, speciesCodes and coverageRegions)
 * appeared. When all three appeared it calls the primary constructor; otherwise it calls the
 * synthetic defaults constructor, found by reflection and cached, and the mask tells it which
 * fields take their declared defaults.
 */
package edu.nornedor.birds.merlin.sound.soundid

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SoundIdManifestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SoundIdManifest>() {
    /**
     * selectName returns the index of a name in this list, so the when branches in fromJson depend
     * on this order; the JSON key "description" fills the descriptions property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("latestVersion", "date",
            "size", "minVersionAndroid", "description", "speciesCodes", "coverageRegions")

    /**
     * This one adapter decodes both latestVersion and minVersionAndroid, and the string adapter
     * below decodes both date and size.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "latestVersion")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "date")

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), emptySet(), "descriptions")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "speciesCodes")

    private val listOfRegionAdapter: JsonAdapter<List<SoundIdManifest.Region>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            SoundIdManifest.Region::class.java), emptySet(), "coverageRegions")

    @Volatile
    private var constructorRef: Constructor<SoundIdManifest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SoundIdManifest)"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): SoundIdManifest {
        var latestVersion: Int? = null
        var date: String? = null
        var size: String? = null
        var minVersionAndroid: Int? = null
        // Bit i stands for constructor parameter i and starts set, since -1 is all ones; a cleared
        // bit means the value was read. Only bits 4, 5 and 6 are ever cleared, because required
        // fields are checked for null instead.
        var mask0 = -1
        var speciesCodes: List<String>? = null
        var descriptions: Map<String, String>? = null
        var coverageRegions: List<SoundIdManifest.Region>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that is not in options yields -1, and a repeated key overwrites the earlier
            // value.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here rather than falling back to a default.
                    latestVersion = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("latestVersion", "latestVersion", reader)
                }
                1 -> {
                    date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date",
                            "date", reader)
                }
                2 -> {
                    size = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size",
                            "size", reader)
                }
                3 -> {
                    minVersionAndroid = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("minVersionAndroid", "minVersionAndroid", reader)
                }
                4 -> {
                    descriptions = mapOfStringStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("descriptions", "description", reader)
                    // Mark descriptions as set by clearing bit 4, `0xffffffef` == `-0x11`
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    speciesCodes = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("speciesCodes", "speciesCodes", reader)
                    // Mark speciesCodes as set by clearing bit 5, `0xffffffdf` == `-0x21`
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    coverageRegions = listOfRegionAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("coverageRegions", "coverageRegions", reader)
                    // Mark coverageRegions as set by clearing bit 6, `0xffffffbf` == `-0x41`
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: a document with description and speciesCodes but no coverageRegions leaves
        // 0xffffffcf with bit 6 still set, so the reflective branch runs and coverageRegions gets
        // its default.
        if (mask0 == 0xffffff8f.toInt()) {
            // All parameters with reflection defaults are set, invoke the constructor directly
            return SoundIdManifest(
                    latestVersion = latestVersion ?: throw Util.missingProperty("latestVersion",
                            "latestVersion", reader),
                    date = date ?: throw Util.missingProperty("date", "date", reader),
                    size = size ?: throw Util.missingProperty("size", "size", reader),
                    minVersionAndroid = minVersionAndroid ?: throw
                        Util.missingProperty("minVersionAndroid", "minVersionAndroid", reader),
                    descriptions = descriptions!!,
                    speciesCodes = speciesCodes!!,
                    coverageRegions = coverageRegions!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<SoundIdManifest> =
                    this.constructorRef ?: SoundIdManifest::class.java.getDeclaredConstructor(
                    Int::class.java, String::class.java, String::class.java, Int::class.java,
                    Map::class.java, List::class.java, List::class.java, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Required fields are checked only after the whole object is consumed, so a missing
            // one throws missingProperty; the defaultable values may be null here.
            return localConstructor.newInstance(
                    latestVersion ?: throw Util.missingProperty("latestVersion", "latestVersion",
                        reader),
                    date ?: throw Util.missingProperty("date", "date", reader),
                    size ?: throw Util.missingProperty("size", "size", reader),
                    minVersionAndroid ?: throw Util.missingProperty("minVersionAndroid",
                        "minVersionAndroid", reader),
                    descriptions,
                    speciesCodes,
                    coverageRegions,
                    mask0,
                    /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * A null manifest throws unless the adapter is wrapped with nullSafe(); every field is
     * written, so the output carries all seven keys.
     */
    override fun toJson(writer: JsonWriter, value_: SoundIdManifest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("latestVersion")
        intAdapter.toJson(writer, value_.latestVersion)
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.name("size")
        stringAdapter.toJson(writer, value_.size)
        writer.name("minVersionAndroid")
        intAdapter.toJson(writer, value_.minVersionAndroid)
        // Written under "description" so that fromJson reads it back through options index 4.
        writer.name("description")
        mapOfStringStringAdapter.toJson(writer, value_.descriptions)
        writer.name("speciesCodes")
        listOfStringAdapter.toJson(writer, value_.speciesCodes)
        writer.name("coverageRegions")
        listOfRegionAdapter.toJson(writer, value_.coverageRegions)
        writer.endObject()
    }
}
