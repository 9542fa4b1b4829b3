/*
 * Converts IdTextExportInfoResponse to and from JSON without reflecting over its properties.
 * fromJson reads keys one at a time and tracks in a bit mask which of the three properties it saw,
 * then calls either the plain constructor or Kotlin's synthetic defaults constructor. toJson
 * always writes the three keys in a fixed order.
 */
package edu.nornedor.birds.merlin.content.api.idtext

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IdTextExportInfoResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<IdTextExportInfoResponse>() {
  /**
   * The capacity of 46 is the exact length of the result: 21 + 24 + 1 characters.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("IdTextExportInfoResponse").append(')') }

  private val options: JsonReader.Options = JsonReader.Options.of("s3_key", "md5",
      "last_edited_dt")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "s3Key")

  /**
   * Filled when the first partial object is read; concurrent first calls may each look it up and
   * store an equal value.
   */
  @Volatile
  private var constructorRef: Constructor<IdTextExportInfoResponse>? = null

  public override fun fromJson(reader: JsonReader): IdTextExportInfoResponse {
    var s3Key: String? = null
    var md5: String? = null
    var lastEditedDt: String? = null
    // All bits start set, and each key read clears its own bit (bit 0 s3Key, bit 1 md5, bit 2
    // lastEditedDt); a repeated key only overwrites the value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          s3Key = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000FFFE
        }
        1 -> {
          md5 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000FFFD
        }
        2 -> {
          lastEditedDt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000FFFB
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This matches only when all three keys appeared, since -1 and 0xFFFE, 0xFFFD, 0xFFFB leaves
    // 0xFFF8; an explicit JSON null still counts as present.
    return if (mask0 == 0x0000FFF8) {
      IdTextExportInfoResponse(
          s3Key = s3Key,
          md5 = md5,
          lastEditedDt = lastEditedDt
      )
    } else {
      // Bits that are still set tell Kotlin which parameters to default: if only md5 is read, the
      // mask is 0xFFFD, so s3Key and lastEditedDt become null; the trailing null fills the marker
      // slot.
      val localConstructor: Constructor<IdTextExportInfoResponse> =
          this.constructorRef ?: IdTextExportInfoResponse::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          s3Key,
          md5,
          lastEditedDt,
          mask0,
          null
      )
    }
  }

  /**
   * Null properties are passed to the string adapter, so whether their keys appear depends on the
   * writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, `value`: IdTextExportInfoResponse?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("s3_key")
    nullableStringAdapter.toJson(writer, `value`.s3Key)
    writer.name("md5")
    nullableStringAdapter.toJson(writer, `value`.md5)
    writer.name("last_edited_dt")
    nullableStringAdapter.toJson(writer, `value`.lastEditedDt)
    writer.endObject()
  }
}
