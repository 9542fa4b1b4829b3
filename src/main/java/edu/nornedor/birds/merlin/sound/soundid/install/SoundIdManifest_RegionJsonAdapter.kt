/*
 * Converts SoundIdManifest.Region objects to and from JSON with Moshi. regionName is required,
 * while a missing polygon takes the Region default through a constructor found by reflection and
 * cached in constructorRef. Unknown keys are skipped, explicit nulls throw, and toJson writes both
 * keys in a fixed order.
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
import edu.nornedor.birds.merlin.sound.soundid.install.SoundIdManifest.Region
import java.lang.reflect.Constructor
import kotlin.Pair
import kotlin.jvm.Volatile

public class SoundIdManifest_RegionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Region>() {
  private val options: JsonReader.Options = JsonReader.Options.of("regionName", "polygon")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "regionName")

  /**
   * Polygon points are read as a list of Pair<Double, Double>, so the Moshi instance must be able
   * to supply an adapter for that Pair type.
   */
  private val listOfPairOfDoubleDoubleAdapter: JsonAdapter<List<Pair<Double, Double>>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(Pair::class.java, Double::class.javaObjectType, Double::class.javaObjectType)), emptySet(),
          "polygon")

  @Volatile
  private var constructorRef: Constructor<Region>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("SoundIdManifest.Region").append(')') }

  override fun fromJson(reader: JsonReader): Region {
    var polygon: List<Pair<Double, Double>>? = null
    // Only bit 0x2 is used here, and it is cleared once polygon has been read.
    var mask0 = -1
    reader.beginObject()
    var regionName: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A null regionName value throws here, while an absent key is caught after the loop by
        // missingProperty.
        0 -> regionName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("regionName",
            "regionName", reader)
        1 -> {
          polygon = listOfPairOfDoubleDoubleAdapter.fromJson(reader) ?:
              throw unexpectedNull("polygon", "polygon", reader)
          mask0 = mask0 and 0x2.inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xfffffffd is -1 with only 0x2 cleared, which means polygon was present. When polygon is
    // absent, mask0 stays -1 and the defaults constructor supplies polygon.
    if (mask0 == 0xfffffffd.toInt()) {
      return Region(
        regionName = regionName ?: throw missingProperty("regionName", "regionName", reader),
        polygon = polygon as List<Pair<Double, Double>>
      )
    } else {
      // The lookup runs once and is then reused, and the set bit 0x2 in mask0 makes that
      // constructor ignore the null polygon argument.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Region> = this.constructorRef ?:
          Region::class.java.getDeclaredConstructor(String::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(
        regionName ?: throw missingProperty("regionName", "regionName", reader),
        polygon,
        mask0,
        null
      )
    }
  }

  /**
   * A null Region is rejected, and the two keys written match the names that fromJson selects.
   */
  override fun toJson(writer: JsonWriter, value_: Region?) {
    requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("regionName")
    stringAdapter.toJson(writer, value_.regionName)
    writer.name("polygon")
    listOfPairOfDoubleDoubleAdapter.toJson(writer, value_.polygon)
    writer.endObject()
  }
}
