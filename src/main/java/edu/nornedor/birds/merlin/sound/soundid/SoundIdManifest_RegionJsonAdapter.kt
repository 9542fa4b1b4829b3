/*
 * Converts a coverage region JSON object, a name plus a list of coordinate pairs, to and from
 * SoundIdManifest.Region. fromJson records in a bit mask whether polygon was present. It calls the
 * primary constructor when polygon was present, and otherwise calls a cached reflective defaults
 * constructor. toJson writes both fields back.
 */
package edu.nornedor.birds.merlin.sound.soundid

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.Pair

class SoundIdManifest_RegionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SoundIdManifest.Region>() {
    /**
     * Indexes 0 and 1 here are the branch values matched in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("regionName", "polygon")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "regionName")

    /**
     * Each vertex is a Kotlin Pair of boxed Doubles, because generic type arguments cannot be
     * primitive.
     */
    private val listOfPairOfDoubleDoubleAdapter: JsonAdapter<List<Pair<Double, Double>>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            Types.newParameterizedType(Pair::class.java, Double::class.javaObjectType,
            Double::class.javaObjectType)), emptySet(), "polygon")

    @Volatile
    private var constructorRef: Constructor<SoundIdManifest.Region>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SoundIdManifest.Region)"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): SoundIdManifest.Region {
        var regionName: String? = null
        var polygon: List<Pair<Double, Double>>? = null
        // Only bit 1, for polygon, is ever cleared; regionName at bit 0 is required. The mask
        // therefore ends as either -1 or 0xfffffffd.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    regionName = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("regionName", "regionName", reader)
                }
                1 -> {
                    // A JSON null polygon throws instead of taking the default.
                    polygon = listOfPairOfDoubleDoubleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("polygon", "polygon", reader)
                    // Mark polygon as set by clearing bit 1, `0xfffffffd` == `-0x3`
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object that has only regionName leaves the mask at -1, so the reflective
        // branch passes a null polygon with bit 1 set and the constructor supplies its default.
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with reflection defaults are set, invoke the constructor directly
            return SoundIdManifest.Region(
                    regionName = regionName ?: throw Util.missingProperty("regionName",
                            "regionName", reader),
                    polygon = polygon!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<SoundIdManifest.Region> =
                    this.constructorRef ?: SoundIdManifest.Region::class.java.getDeclaredConstructor(
                    String::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // A missing regionName throws missingProperty in either branch, after the object has
            // ended.
            return localConstructor.newInstance(
                    regionName ?: throw Util.missingProperty("regionName", "regionName", reader),
                    polygon,
                    mask0,
                    /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * A null region throws unless the adapter is wrapped with nullSafe(); both keys are always
     * written.
     */
    override fun toJson(writer: JsonWriter, value_: SoundIdManifest.Region?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("regionName")
        stringAdapter.toJson(writer, value_.regionName)
        writer.name("polygon")
        listOfPairOfDoubleDoubleAdapter.toJson(writer, value_.polygon)
        writer.endObject()
    }
}
