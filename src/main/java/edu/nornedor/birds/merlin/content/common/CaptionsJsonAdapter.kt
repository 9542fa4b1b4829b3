/*
 * Moshi adapter that reads and writes Captions under three JSON keys. While reading, it records in
 * a bit mask which keys appeared. When all three did, it calls the primary constructor; otherwise
 * it finds a defaulting constructor by reflection and passes it the mask, so absent fields take
 * their defaults. Writing always emits all three keys.
 */
package edu.nornedor.birds.merlin.content.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CaptionsJsonAdapter(moshi: Moshi) : JsonAdapter<Captions>() {
    private val options: JsonReader.Options = JsonReader.Options.of("photo_captions", "sound_captions",
            "map_credits")
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    String::class.java), emptySet(), "photoCaptions")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
                    "mapCredits")
    @Volatile
    private var constructorRef: Constructor<Captions>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Captions)"

    override fun fromJson(reader: JsonReader): Captions {
        var photoCaptions: Map<String, String>? = null
        var soundCaptions: Map<String, String>? = null
        var mapCredits: List<String>? = null
        // All bits start set; each recognized key clears its own bit (1, 2 or 4), even when its
        // value is JSON null.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognized keys and their values are skipped rather than causing a
                    // failure.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    photoCaptions = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    soundCaptions = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    mapCredits = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

            }
        }
        reader.endObject()
        // -1 with its low three bits cleared is -8, which means every key was seen. If only
        // map_credits came, the mask is -5, bits 0 and 1 stay set, and the defaulting constructor
        // fills in photoCaptions and soundCaptions.
        return if (mask == -8) {
            Captions(photoCaptions, soundCaptions, mapCredits)
        } else {
            // The constructor lookup is cached in a volatile field; concurrent first calls may
            // each do the lookup, which only repeats work.
            var constructorRef: Constructor<Captions>? = this.constructorRef
            if (constructorRef == null) {
                val paramTypesArray: Array<Class<*>> = arrayOf(Map::class.java,
                        Map::class.java, List::class.java, Int::class.java,
                        Util.DEFAULT_CONSTRUCTOR_MARKER!!)
                constructorRef = Captions::class.java.getDeclaredConstructor(*paramTypesArray)
                this.constructorRef = constructorRef
            }
            // The trailing null fills the marker parameter that sets the defaulting constructor
            // apart.
            constructorRef.newInstance(photoCaptions, soundCaptions, mapCredits, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Captions?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("photo_captions")
        nullableMapOfStringStringAdapter.toJson(writer, value_.photoCaptions)
        writer.name("sound_captions")
        nullableMapOfStringStringAdapter.toJson(writer, value_.soundCaptions)
        writer.name("map_credits")
        nullableListOfStringAdapter.toJson(writer, value_.mapCredits)
        writer.endObject()
    }
}
