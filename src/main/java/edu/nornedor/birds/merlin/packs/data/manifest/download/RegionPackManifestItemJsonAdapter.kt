/*
 * Converts RegionPackManifestItem to and from JSON with Moshi, handing each property to a child
 * adapter that is obtained once from the Moshi instance. fromJson walks the object's keys, skips
 * unknown ones, throws on an explicit null, and records in a bit mask which properties it read. If
 * all four were read it calls the primary constructor; otherwise it calls the defaults constructor
 * by reflection and caches that constructor for later calls.
 */
package edu.nornedor.birds.merlin.packs.data.manifest.download

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class RegionPackManifestItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RegionPackManifestItem>() {
  /**
   * selectName returns a position in this list, so 0 means regionalPackId and 3 means
   * speciesCodes; any change in the order must be matched in the when branches of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("regionalPackId", "availableDate",
      "metadata", "speciesCodes")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "regionalPackId")

  private val regionPackMetadataAdapter: JsonAdapter<RegionPackMetadata> =
      moshi.adapter(RegionPackMetadata::class.java, emptySet(), "metadata")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "speciesCodes")

  @Volatile
  private var constructorRef: Constructor<RegionPackManifestItem>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("RegionPackManifestItem").append(')')
    }

  override fun fromJson(reader: JsonReader): RegionPackManifestItem {
    reader.beginObject()
    var regionalPackId: String? = null
    var availableDate: String? = null
    var metadata: RegionPackMetadata? = null
    var speciesCodes: List<String>? = null
    // All bits start set, and clearing bit n marks property n as read; for example, reading only
    // regionalPackId and metadata clears 0x1 and 0x4, leaving 0xFFFFFFFA.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // regionalPackId
          regionalPackId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regionalPackId", "regionalPackId", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          // availableDate
          availableDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("availableDate", "availableDate", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          // metadata
          metadata = regionPackMetadataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metadata", "metadata", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          // speciesCodes
          speciesCodes = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speciesCodes", "speciesCodes", reader)
          mask0 = mask0 and 0x8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFF0 means the four low bits were all cleared, so every local was assigned a non-null
    // value and the !! checks below cannot fail.
    return if (mask0 == 0xFFFffff0.toInt()) {
      // Non-null value for all parameters except those in the defaultConstructorMask.
      RegionPackManifestItem(
          regionalPackId = regionalPackId!!,
          availableDate = availableDate!!,
          metadata = metadata!!,
          speciesCodes = speciesCodes!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          RegionPackManifestItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          RegionPackMetadata::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The bits still set in mask0 tell the synthetic constructor which arguments to replace with
      // their declared defaults; for example, a missing availableDate leaves bit 1 set, so it
      // becomes the empty string. The trailing null fills the marker parameter.
      localConstructor.newInstance(
          regionalPackId,
          availableDate,
          metadata,
          speciesCodes,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all four keys in a fixed order, including properties that still hold their defaults.
   */
  override fun toJson(writer: JsonWriter, value_: RegionPackManifestItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("regionalPackId")
    stringAdapter.toJson(writer, value_.regionalPackId)
    writer.name("availableDate")
    stringAdapter.toJson(writer, value_.availableDate)
    writer.name("metadata")
    regionPackMetadataAdapter.toJson(writer, value_.metadata)
    writer.name("speciesCodes")
    listOfStringAdapter.toJson(writer, value_.speciesCodes)
    writer.endObject()
  }
}
