/*
 * Converts SoundIdManifest objects to and from JSON objects with Moshi, handing each field to a
 * sub-adapter taken from the Moshi instance at construction. fromJson reads keys in any order,
 * skips unknown ones and rejects explicit nulls. It records in a bitmask which of the last three
 * fields appeared, and that mask chooses between the plain constructor and a defaults constructor
 * found by reflection and cached in constructorRef. toJson writes all seven keys in a fixed order.
 */
package edu.nornedor.birds.merlin.sound.soundid.install

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile

public class SoundIdManifestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SoundIdManifest>() {
  /**
   * The key order here fixes the indexes that selectName returns below, and the JSON key
   * "description" feeds the descriptions property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("latestVersion", "date", "size",
      "minVersionAndroid", "description", "speciesCodes", "coverageRegions")

  /**
   * One Int adapter serves both latestVersion and minVersionAndroid, and the String adapter below
   * serves both date and size; the last argument only names a field in error messages.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "latestVersion")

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

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SoundIdManifest").append(')') }

  override fun fromJson(reader: JsonReader): SoundIdManifest {
    var descriptions: Map<String, String>? = null
    var speciesCodes: List<String>? = null
    var coverageRegions: List<SoundIdManifest.Region>? = null
    // All bits start set; bits 0x10, 0x20 and 0x40 are cleared as descriptions, speciesCodes and
    // coverageRegions are read, and the bits still set mark parameters that take their defaults.
    var mask0 = -1
    reader.beginObject()
    var latestVersion: Int? = null
    var date: String? = null
    var size: String? = null
    var minVersionAndroid: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are consumed together with their values so the loop can carry on.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for any known key throws instead of being stored.
        0 -> latestVersion = intAdapter.fromJson(reader) ?: throw unexpectedNull("latestVersion",
            "latestVersion", reader)
        1 -> date = stringAdapter.fromJson(reader) ?: throw unexpectedNull("date", "date", reader)
        2 -> size = stringAdapter.fromJson(reader) ?: throw unexpectedNull("size", "size", reader)
        3 -> minVersionAndroid = intAdapter.fromJson(reader) ?:
            throw unexpectedNull("minVersionAndroid", "minVersionAndroid", reader)
        4 -> {
          descriptions = mapOfStringStringAdapter.fromJson(reader) ?:
              throw unexpectedNull("descriptions", "description", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          speciesCodes = listOfStringAdapter.fromJson(reader) ?:
              throw unexpectedNull("speciesCodes", "speciesCodes", reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          coverageRegions = listOfRegionAdapter.fromJson(reader) ?:
              throw unexpectedNull("coverageRegions", "coverageRegions", reader)
          mask0 = mask0 and 0x40.inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xffffff8f is -1 with exactly 0x10, 0x20 and 0x40 cleared, so all three later fields were
    // read and the casts below never meet null. With only speciesCodes present, mask0 is
    // 0xffffffdf, which fails this test and takes the defaults path.
    if (mask0 == 0xffffff8f.toInt()) {
      return SoundIdManifest(
        latestVersion = latestVersion ?: throw missingProperty("latestVersion", "latestVersion",
            reader),
        date = date ?: throw missingProperty("date", "date", reader),
        size = size ?: throw missingProperty("size", "size", reader),
        minVersionAndroid = minVersionAndroid ?: throw missingProperty("minVersionAndroid",
            "minVersionAndroid", reader),
        descriptions = descriptions as Map<String, String>,
        speciesCodes = speciesCodes as List<String>,
        coverageRegions = coverageRegions as List<SoundIdManifest.Region>
      )
    } else {
      // The extra Int and marker parameters match Kotlin's synthetic defaults constructor, and the
      // set bits in mask0 tell it which of the three trailing arguments to replace with defaults.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SoundIdManifest> = this.constructorRef ?:
          SoundIdManifest::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Map::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the parameter types above; a missing required field still throws, and the
      // final null fills the marker slot.
      return localConstructor.newInstance(
        latestVersion ?: throw missingProperty("latestVersion", "latestVersion", reader),
        date ?: throw missingProperty("date", "date", reader),
        size ?: throw missingProperty("size", "size", reader),
        minVersionAndroid ?: throw missingProperty("minVersionAndroid", "minVersionAndroid",
            reader),
        descriptions,
        speciesCodes,
        coverageRegions,
        mask0,
        null
      )
    }
  }

  /**
   * A null value throws, so nullable fields need this adapter wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: SoundIdManifest?) {
    requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("latestVersion")
    intAdapter.toJson(writer, value_.latestVersion)
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.name("size")
    stringAdapter.toJson(writer, value_.size)
    writer.name("minVersionAndroid")
    intAdapter.toJson(writer, value_.minVersionAndroid)
    // descriptions is written under "description", the same key that fromJson reads.
    writer.name("description")
    mapOfStringStringAdapter.toJson(writer, value_.descriptions)
    writer.name("speciesCodes")
    listOfStringAdapter.toJson(writer, value_.speciesCodes)
    writer.name("coverageRegions")
    listOfRegionAdapter.toJson(writer, value_.coverageRegions)
    writer.endObject()
  }
}
