/*
 * Converts RegionPackPartner to and from a JSON object with the keys name, homePageURL and
 * logoURL, reading and writing all three through one shared String adapter. fromJson clears one
 * mask bit for each key it finds. If all three keys were present it calls the constructor
 * directly. Otherwise it passes the mask to a cached default-argument constructor, so missing keys
 * take the empty-string defaults declared on the class.
 */
package edu.nornedor.birds.merlin.packs.data.manifest.download

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RegionPackPartnerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RegionPackPartner>() {  
    /**
     * Positions 0 to 2 match the when branches and the mask bits 0x1, 0x2 and 0x4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "homePageURL",
        "logoURL")

    /**
     * One adapter serves all three properties because each one is a non-null String.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Looked up on the first object that is missing a key, then reused after that.
     */
    @Volatile
    private var constructorRef: Constructor<RegionPackPartner>? =
        null

    override fun toString(): String {
        // 39 is the exact length of the result: 20 + 1 + 17 + 1.
        return StringBuilder(39).append("GeneratedJsonAdapter").append("(").append("RegionPackPartner").append(")").toString()
    }

    override fun fromJson(reader: JsonReader): RegionPackPartner {
        var index = -1
        var name: String? = null
        var homePageURL: String? = null
        var logoURL: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Keys outside options are ignored together with their values.
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for any of the three keys throws instead of taking the default.
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                "name", reader)
                    index = index and 0x1.inv()
                }
                1 -> {
                    homePageURL = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("homePageURL",
                "homePageURL", reader)
                    index = index and 0x2.inv()
                }
                2 -> {
                    logoURL = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("logoURL",
                "logoURL", reader)
                    index = index and 0x4.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 has only the low three bits cleared, meaning all keys were read. Example: an
        // object with only name gives 0xfffffffe, so homePageURL and logoURL come from their
        // defaults.
        if (index == 0xfffffff8.toInt()) {
            return RegionPackPartner(name!!, homePageURL!!, logoURL!!)
        } else {
            val localConstructorRef = constructorRef
            val constructor: Constructor<RegionPackPartner> =
                    localConstructorRef ?: RegionPackPartner::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Missing properties arrive as null but are replaced by defaults because their mask
            // bits are set.
            return constructor.newInstance(name, homePageURL, logoURL, index, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RegionPackPartner?) {
        // A null partner cannot be written; the caller must handle nullability.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("homePageURL")
        stringAdapter.toJson(writer, value_.homePageURL)
        writer.name("logoURL")
        stringAdapter.toJson(writer, value_.logoURL)
        writer.endObject()
    }
}
