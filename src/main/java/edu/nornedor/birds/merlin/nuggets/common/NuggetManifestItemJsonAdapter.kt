/*
 * Converts NuggetManifestItem to and from a JSON object with snake_case keys, handing each value
 * to a Moshi adapter for its type. Reading walks the object once, keeps each recognised value in a
 * local and marks which keys appeared in a bit mask. If all nine keys appeared, it calls the
 * primary constructor. Otherwise the mask drives the Kotlin default-arguments constructor, which
 * is found by reflection once and cached. Writing always emits all nine keys in declaration order.
 */
package edu.nornedor.birds.merlin.nuggets.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NuggetManifestItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NuggetManifestItem>() {
  /**
   * The order of these names sets the indices that selectName returns and that the when branches
   * match, so reordering one without the other assigns values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("species_code", "s3_key", "md5",
      "region_polygon", "start_doy", "end_doy", "create_dt", "last_edited_dt", "available_dt")

  /**
   * One adapter serves all four non-null String properties; fromJson rejects any null it returns.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "speciesCode")

  private val nullableListOfPairOfDoubleDoubleAdapter:
      JsonAdapter<List<Pair<Double, Double>>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Types.newParameterizedType(Pair::class.java, Double::class.javaObjectType,
      Double::class.javaObjectType)), emptySet(), "regionPolygon")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "startDOY")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "availableDate")

  /**
   * Found on the first read that lacks a key and reused afterwards; volatile so other threads see
   * the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<NuggetManifestItem>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("NuggetManifestItem").append(')') }

  override fun fromJson(reader: JsonReader): NuggetManifestItem {
    var speciesCode: String? = null
    var s3Key: String? = null
    var md5: String? = null
    reader.beginObject()
    // Bit i (0..8) stays set while the key at options index i is unread. Starting at -1 marks all
    // as missing, and bits above 8 are never cleared.
    var mask0 = -1
    var regionPolygon: List<Pair<Double, Double>>? = null
    var startDOY: Int? = null
    var endDOY: Int? = null
    var createDate: String? = null
    var lastEditedDate: String? = null
    var availableDate: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null here throws, while an absent key leaves the default empty
          // string. A repeated key overwrites the earlier value.
          speciesCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speciesCode",
              "species_code", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          s3Key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("s3Key", "s3_key",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          md5 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("md5", "md5", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // An explicit null is accepted and still clears the bit, so the constructor receives
          // null directly instead of the default.
          regionPolygon = nullableListOfPairOfDoubleDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          startDOY = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          endDOY = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          createDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createDate",
              "create_dt", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          lastEditedDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastEditedDate",
              "last_edited_dt", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          availableDate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
      }
    }
    reader.endObject()
    // With all nine keys, the low nine bits are clear, giving 0xfffffe00. A document with only
    // species_code and s3_key leaves 0xfffffffc and takes the else branch.
    if (mask0 == 0xfffffe00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return NuggetManifestItem(
          speciesCode = speciesCode!!,
          s3Key = s3Key!!,
          md5 = md5!!,
          regionPolygon = regionPolygon,
          startDOY = startDOY,
          endDOY = endDOY,
          createDate = createDate!!,
          lastEditedDate = lastEditedDate!!,
          availableDate = availableDate
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (includes default arguments)
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          NuggetManifestItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, List::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // Unread fields are passed as null together with the mask. The constructor replaces each
      // argument whose bit is set with its declared default, so a missing md5 becomes an empty
      // string. The trailing null fills the marker parameter.
      return localConstructor.newInstance(speciesCode, s3Key, md5, regionPolygon, startDOY, endDOY,
          createDate, lastEditedDate, availableDate, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: NuggetManifestItem?) {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    // Nullable properties go to their adapters even when null, so every key is written on each
    // call.
    writer.beginObject()
    writer.name("species_code")
    stringAdapter.toJson(writer, value_.speciesCode)
    writer.name("s3_key")
    stringAdapter.toJson(writer, value_.s3Key)
    writer.name("md5")
    stringAdapter.toJson(writer, value_.md5)
    writer.name("region_polygon")
    nullableListOfPairOfDoubleDoubleAdapter.toJson(writer, value_.regionPolygon)
    writer.name("start_doy")
    nullableIntAdapter.toJson(writer, value_.startDOY)
    writer.name("end_doy")
    nullableIntAdapter.toJson(writer, value_.endDOY)
    writer.name("create_dt")
    stringAdapter.toJson(writer, value_.createDate)
    writer.name("last_edited_dt")
    stringAdapter.toJson(writer, value_.lastEditedDate)
    writer.name("available_dt")
    nullableStringAdapter.toJson(writer, value_.availableDate)
    writer.endObject()
  }
}
