/*
 * Reads and writes MediaDates as a JSON object with keys "photo" and "sound", both handled by one
 * shared nullable map adapter. fromJson clears a bit in a mask for each key it sees. When both
 * keys were seen it calls the normal constructor; otherwise it finds the Kotlin default-argument
 * constructor by reflection once, caches it, and passes the mask so that constructor supplies
 * defaults. toJson names both keys in order and hands each map to the shared adapter.
 */
package edu.nornedor.birds.merlin.content.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util as JsonErrors

class MediaDatesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MediaDates>() {

    private val options: JsonReader.Options = JsonReader.Options.of("photo", "sound")

    /**
     * One adapter serves both fields; the "photoDates" name only labels Moshi's error messages.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
            moshi.adapter(
                    Types.newParameterizedType(
                            Map::class.java,
                            String::class.java,
                            String::class.java
                    ),
                    emptySet(),
                    "photoDates"
            )

    /**
     * Holds the reflectively found constructor; volatile so a value stored by one thread is seen
     * by others, and a race merely repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<MediaDates>? = null

    override fun toString(): String {
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("MediaDates").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): MediaDates {
        var photoDates: Map<String, String>? = null

        var soundDates: Map<String, String>? = null

        // Bit 0 stands for photo and bit 1 for sound; a bit left set tells the default constructor
        // to use that parameter's default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for any other key, whose name and
            // value are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Whatever the adapter returns, null included, is stored, and the key still
                    // counts as present.
                    photoDates = nullableMapOfStringStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    soundDates = nullableMapOfStringStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Both keys seen gives -1 and ~1 and ~2 = 0xfffffffc. Only "photo" seen leaves 0xfffffffe,
        // which fails this test and takes the reflective path.
        if (mask0 == 0xfffffffc.toInt()) {
            return MediaDates(
                    photoDates,
                    soundDates
            )
        } else {
            // Some properties were absent; the synthetic constructor fills in their defaults.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: MediaDates::class.java.getDeclaredConstructor(
                    Map::class.java,
                    Map::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrors.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter slot; mask0 selects which parameters
            // get their defaults.
            return localConstructor.newInstance(
                    photoDates,
                    soundDates,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MediaDates?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("photo")
        nullableMapOfStringStringAdapter.toJson(writer, value_.photoDates)
        writer.name("sound")
        nullableMapOfStringStringAdapter.toJson(writer, value_.soundDates)
        writer.endObject()
    }
}
