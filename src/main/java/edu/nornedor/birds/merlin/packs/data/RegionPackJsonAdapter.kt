/*
 * Converts a RegionPack to and from a JSON object for Moshi. fromJson reads properties in any
 * order into local variables, each through a per-type child adapter resolved once in the
 * constructor. It then builds the object either with the plain constructor, when all four
 * defaulted properties were read, or with Kotlin's default-argument constructor, which is found by
 * reflection and cached. toJson writes all eleven properties in declaration order. The child
 * adapters and the cached constructor are the only state, shared by every call.
 */
package edu.nornedor.birds.merlin.packs.data

import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import edu.nornedor.birds.merlin.packs.data.manifest.download.RegionPackDescription
import edu.nornedor.birds.merlin.packs.data.manifest.download.RegionPackPartner
import java.lang.reflect.Constructor
import java.util.Date

class RegionPackJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RegionPack>() {
  /**
   * selectName returns an index into this list, and the when branches in fromJson depend on that
   * order, so adding or reordering names means changing both together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("packId", "imgUrl", "isExtended",
      "isLegacy", "descriptions", "partners", "speciesCodes", "size", "sizeUncompressed",
      "dateAvailable", "regionPolygon")

  /**
   * Child adapters are looked up when this adapter is built, so a Moshi instance that cannot
   * supply one of these types fails here rather than on the first parse; the string, boolean and
   * long adapters each serve two properties.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "packId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isExtended")

  private val mapOfStringRegionPackDescriptionAdapter:
      JsonAdapter<Map<String, RegionPackDescription>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      RegionPackDescription::class.java), emptySet(), "descriptions")

  private val listOfRegionPackPartnerAdapter: JsonAdapter<List<RegionPackPartner>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RegionPackPartner::class.java),
      emptySet(), "partners")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "speciesCodes")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "size")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "dateAvailable")

  private val listOfLatLngAdapter: JsonAdapter<List<LatLng>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LatLng::class.java), emptySet(),
      "regionPolygon")

  /**
   * Volatile so other threads see the stored constructor; if two threads race, both simply look up
   * the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<RegionPack>? = null

  override fun fromJson(reader: JsonReader): RegionPack {
    var packId: String? = null
    var imgUrl: String? = null
    var isExtended: Boolean? = null
    var isLegacy: Boolean? = null
    var descriptions: Map<String, RegionPackDescription>? = null
    var partners: List<RegionPackPartner>? = null
    var speciesCodes: List<String>? = null
    // Primitives cannot start as null, so a zero is used; if the property is never read, its mask
    // bit stays set and the constructor uses the declared default instead.
    var size: Long = 0L
    var sizeUncompressed: Long = 0L
    var dateAvailable: Date? = null
    var regionPolygon: List<LatLng>? = null
    // Bits 7..10 stay set for each defaulted property that was not read
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null throws here, unlike an absent property, which is only reported
        // after the loop; a repeated name overwrites the earlier value.
        0 -> {
          packId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packId", "packId",
              reader)
        }
        1 -> {
          imgUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imgUrl", "imgUrl",
              reader)
        }
        2 -> {
          isExtended = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isExtended",
              "isExtended", reader)
        }
        3 -> {
          isLegacy = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLegacy",
              "isLegacy", reader)
        }
        4 -> {
          descriptions = mapOfStringRegionPackDescriptionAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("descriptions", "descriptions", reader)
        }
        5 -> {
          partners = listOfRegionPackPartnerAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("partners", "partners", reader)
        }
        6 -> {
          speciesCodes = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("speciesCodes", "speciesCodes", reader)
        }
        7 -> {
          size = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
          // Clearing bit 7 marks size as read from JSON, so the constructor keeps it; after
          // reading size alone, mask0 is -129.
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          sizeUncompressed = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("sizeUncompressed", "sizeUncompressed", reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          dateAvailable = dateAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("dateAvailable", "dateAvailable", reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> {
          regionPolygon = listOfLatLngAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("regionPolygon", "regionPolygon", reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xfffff87f is -1 with only bits 7 to 10 cleared, so this holds exactly when all four
    // defaulted properties were read; that is why the non-null assertions on dateAvailable and
    // regionPolygon cannot fail here.
    if (mask0 == 0xfffff87f.toInt()) {
      return RegionPack(
          packId = packId ?: throw Util.missingProperty("packId", "packId", reader),
          imgUrl = imgUrl ?: throw Util.missingProperty("imgUrl", "imgUrl", reader),
          isExtended = isExtended ?: throw Util.missingProperty("isExtended", "isExtended",
          reader),
          isLegacy = isLegacy ?: throw Util.missingProperty("isLegacy", "isLegacy", reader),
          descriptions = descriptions ?: throw Util.missingProperty("descriptions", "descriptions",
          reader),
          partners = partners ?: throw Util.missingProperty("partners", "partners", reader),
          speciesCodes = speciesCodes ?: throw Util.missingProperty("speciesCodes", "speciesCodes",
          reader),
          size = size,
          sizeUncompressed = sizeUncompressed,
          dateAvailable = dateAvailable!!,
          regionPolygon = regionPolygon!!
      )
    }
    // Kotlin's default-argument constructor takes the eleven values plus an int bitmask and a
    // marker; it is looked up only once and then reused.
    val constructorRef = this.constructorRef ?:
        RegionPack::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Map::class.java,
        List::class.java, List::class.java, Long::class.javaPrimitiveType,
        Long::class.javaPrimitiveType, Date::class.java, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Each set bit in mask0 makes the constructor use that parameter's declared default. For
    // example, JSON with size and dateAvailable but no sizeUncompressed or regionPolygon leaves
    // bits 8 and 10 set, so the pack keeps the size and date it read but gets sizeUncompressed 0
    // and an empty polygon; the null passed for regionPolygon is ignored.
    return constructorRef.newInstance(
        packId ?: throw Util.missingProperty("packId", "packId", reader),
        imgUrl ?: throw Util.missingProperty("imgUrl", "imgUrl", reader),
        isExtended ?: throw Util.missingProperty("isExtended", "isExtended", reader),
        isLegacy ?: throw Util.missingProperty("isLegacy", "isLegacy", reader),
        descriptions ?: throw Util.missingProperty("descriptions", "descriptions", reader),
        partners ?: throw Util.missingProperty("partners", "partners", reader),
        speciesCodes ?: throw Util.missingProperty("speciesCodes", "speciesCodes", reader),
        size,
        sizeUncompressed, dateAvailable, regionPolygon, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: RegionPack?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, defaulted ones included, so fromJson reads this output back
    // through the plain-constructor branch.
    writer.beginObject()
    writer.name("packId")
    stringAdapter.toJson(writer, value.packId)
    writer.name("imgUrl")
    stringAdapter.toJson(writer, value.imgUrl)
    writer.name("isExtended")
    booleanAdapter.toJson(writer, value.isExtended)
    writer.name("isLegacy")
    booleanAdapter.toJson(writer, value.isLegacy)
    writer.name("descriptions")
    mapOfStringRegionPackDescriptionAdapter.toJson(writer, value.descriptions)
    writer.name("partners")
    listOfRegionPackPartnerAdapter.toJson(writer, value.partners)
    writer.name("speciesCodes")
    listOfStringAdapter.toJson(writer, value.speciesCodes)
    writer.name("size")
    longAdapter.toJson(writer, value.size)
    writer.name("sizeUncompressed")
    longAdapter.toJson(writer, value.sizeUncompressed)
    writer.name("dateAvailable")
    dateAdapter.toJson(writer, value.dateAvailable)
    writer.name("regionPolygon")
    listOfLatLngAdapter.toJson(writer, value.regionPolygon)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("RegionPack").append(')')
  }
}
