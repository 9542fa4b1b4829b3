/*
 * Converts RegionPackMetadata to and from a JSON object with the keys imageURL, regionPolygon,
 * localizedText and partners. Each value goes through a Moshi adapter that is built once in the
 * constructor. fromJson reads keys in any order, skips unknown ones, and records in a bit mask
 * which of the four it saw. toJson always writes all four keys in a fixed order. When every key
 * was read the object is built directly; otherwise a reflected default-argument constructor is
 * looked up, cached in a volatile field and given the mask.
 */
package edu.nornedor.birds.merlin.packs.data.manifest.download

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RegionPackMetadataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RegionPackMetadata>() {  
    /**
     * Order matters: selectName returns a key's position here, 0 to 3, and the when branches in
     * fromJson and the mask bits 0x1 to 0x8 depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("imageURL",
        "regionPolygon", "localizedText", "partners")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "imageURL")

    /**
     * Reads the polygon as a list of inner number lists; boxed Double is used because generic list
     * elements cannot be primitives.
     */
    private val listOfListOfDoubleAdapter:
            JsonAdapter<List<List<Double>>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Types.newParameterizedType(List::class.java, Double::class.javaObjectType)),
        emptySet(), "regionPolygon")

    private val mapOfStringRegionPackDescriptionAdapter:
            JsonAdapter<Map<String, RegionPackDescription>> = moshi.adapter(Types.newParameterizedType(Map::class.java,
        String::class.java, RegionPackDescription::class.java), emptySet(), "localizedText")

    private val listOfRegionPackPartnerAdapter:
            JsonAdapter<List<RegionPackPartner>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        RegionPackPartner::class.java), emptySet(), "partners")

    /**
     * Caches the default-argument constructor; two threads may both look it up on first use, and
     * each stores the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<RegionPackMetadata>? =
        null

    override fun toString(): String {
        // A capacity of 40 is the exact length of the returned text: 20 + 1 + 18 + 1 characters.
        return StringBuilder(40).append("GeneratedJsonAdapter").append("(").append("RegionPackMetadata").append(")").toString()
    }

    override fun fromJson(reader: JsonReader): RegionPackMetadata {
        // Starts with all 32 bits set; each key read clears its own bit, so a bit still set means
        // that property was absent.
        var index = -1
        var imageURL: String? = null
        var regionPolygon: List<List<Double>>? = null
        var localizedText: Map<String, RegionPackDescription>? = null
        var partners: List<RegionPackPartner>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped, not rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws rather than falling back to a default; a
                    // repeated key simply overwrites the earlier value.
                    imageURL = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageURL",
                "imageURL", reader)
                    index = index and 0x1.inv()
                }
                1 -> {
                    regionPolygon = listOfListOfDoubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regionPolygon",
                "regionPolygon", reader)
                    index = index and 0x2.inv()
                }
                2 -> {
                    localizedText = mapOfStringRegionPackDescriptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("localizedText",
                "localizedText", reader)
                    index = index and 0x4.inv()
                }
                3 -> {
                    partners = listOfRegionPackPartnerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partners",
                "partners", reader)
                    index = index and 0x8.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 has the low four bits cleared, so every key was present and the plain
        // constructor needs no defaults. Example: reading only imageURL and partners gives -1 &
        // ~0x1 & ~0x8 = 0xfffffff6, which takes the else branch.
        if (index == 0xfffffff0.toInt()) {
            return RegionPackMetadata(imageURL!!, regionPolygon!!, localizedText!!, partners!!)
        } else {
            val localConstructorRef = constructorRef
            // The extra Int and marker parameters select Kotlin's default-argument constructor,
            // which uses the default for each parameter whose mask bit is still set; with
            // 0xfffffff6 those parameters are regionPolygon and localizedText.
            val constructor: Constructor<RegionPackMetadata> = localConstructorRef ?: RegionPackMetadata::class.java.getDeclaredConstructor(String::class.java, List::class.java, Map::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Absent properties are passed as null; the constructor replaces them because their
            // bits are set, and the trailing null fills the marker slot.
            return constructor.newInstance(imageURL, regionPolygon, localizedText, partners, index, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RegionPackMetadata?) {
        // Null values are refused rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("imageURL")
        stringAdapter.toJson(writer, value_.imageURL)
        writer.name("regionPolygon")
        listOfListOfDoubleAdapter.toJson(writer, value_.regionPolygon)
        writer.name("localizedText")
        mapOfStringRegionPackDescriptionAdapter.toJson(writer, value_.localizedText)
        writer.name("partners")
        listOfRegionPackPartnerAdapter.toJson(writer, value_.partners)
        writer.endObject()
    }
}
