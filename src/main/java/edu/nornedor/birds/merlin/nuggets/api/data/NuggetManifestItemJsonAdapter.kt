/*
 * Converts NuggetManifestItem to and from a JSON object whose snake_case keys map onto its
 * properties. fromJson matches each key by its position in options and passes the value to an
 * adapter built once from the Moshi instance. It records which keys appeared in a bit mask. If all
 * nine appeared it calls the normal constructor; otherwise it calls a reflective constructor that
 * fills the rest from the class defaults. toJson writes every key back in a fixed order.
 */
package edu.nornedor.birds.merlin.nuggets.api.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrors

@Suppress("RemoveExplicitTypeArguments")
class NuggetManifestItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NuggetManifestItem>() {

  /**
   * The position of each key here is the index that selectName returns and the bit number cleared
   * in mask, so reordering breaks both.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("species_code", "s3_key", "md5", "region_polygon", "start_doy",
          "end_doy", "create_dt", "last_edited_dt", "available_dt")

  /**
   * Shared by the four required string fields; a JSON null for any of them throws instead of being
   * stored.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "speciesCode")

  /**
   * Moshi is asked for an adapter of the parameterized list type, so how each pair decodes depends
   * on the Pair adapter this Moshi instance supplies.
   */
  private val nullableListOfPairOfDoubleDoubleAdapter: JsonAdapter<List<Pair<Double, Double>>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(
          Pair::class.java, Double::class.javaObjectType, Double::class.javaObjectType)), setOf(),
          "regionPolygon")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      setOf(), "startDOY")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      setOf(), "availableDate")

  /**
   * Caches the reflective constructor lookup; threads racing on the first lookup each find an
   * equivalent constructor, and either may be kept.
   */
  @Volatile
  private var constructorRef: Constructor<NuggetManifestItem>? = null

  override fun fromJson(reader: JsonReader): NuggetManifestItem {
    // Starts with all 32 bits set; reading the key at index i clears bit i, so any set bit among
    // the low nine marks an absent key.
    var mask = -1
    var speciesCode: String? = null
    var s3Key: String? = null
    var md5: String? = null
    var regionPolygon: List<Pair<Double, Double>>? = null
    var startDOY: Int? = null
    var endDOY: Int? = null
    var createDate: String? = null
    var lastEditedDate: String? = null
    var availableDate: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped with their values; a repeated known key is read again and the
          // later value wins.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          speciesCode = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("speciesCode",
              "species_code", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          s3Key = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("s3Key", "s3_key", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          md5 = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("md5", "md5", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          // An explicit JSON null still clears this bit, so the field stays null rather than
          // taking its default.
          regionPolygon = nullableListOfPairOfDoubleDoubleAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          startDOY = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          endDOY = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          createDate = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("createDate",
              "create_dt", reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          lastEditedDate = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("lastEditedDate",
              "last_edited_dt", reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          availableDate = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffeff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 is -1 with the low nine bits cleared, meaning every key was read. For example, a
    // body missing only md5 and available_dt leaves bits 2 and 8 set, giving 0xffffff04, so the
    // else branch runs.
    if (mask == 0xfffffe00.toInt()) {
      // Each !! holds because a required field's bit is cleared only after a non-null value was
      // assigned.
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
      // Some fields were absent: use the synthetic constructor that applies the defaults by mask
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: NuggetManifestItem::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, List::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          JsonErrors.DEFAULT_CONSTRUCTOR_MARKER).apply {
        this@NuggetManifestItemJsonAdapter.constructorRef = this
      }
      // The mask passes through unchanged, and its set bits make the constructor use declared
      // defaults for the absent fields; the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          speciesCode,
          s3Key,
          md5,
          regionPolygon,
          startDOY,
          endDOY,
          createDate,
          lastEditedDate,
          availableDate,
          mask,
          null
      )
    }
  }

  /**
   * Writes all nine keys in declaration order on every call; nullable properties go through the
   * nullable adapters, so null values reach the writer.
   */
  override fun toJson(writer: JsonWriter, value_: NuggetManifestItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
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

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("NuggetManifestItem").append(')')
  }
}
