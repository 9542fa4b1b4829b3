/*
 * Converts IdTextUpdatesResponse to and from JSON by reading keys one at a time into locals, with
 * a bit mask recording which of the four properties appeared. When all four appear it uses the
 * plain constructor; otherwise it uses Kotlin's synthetic defaults constructor, which is looked up
 * reflectively once and cached. toJson writes all four keys in a fixed order.
 */
package edu.nornedor.birds.merlin.content.api.idtext

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IdTextUpdatesResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<IdTextUpdatesResponse>() {
  /**
   * The capacity of 43 is the exact result length: 21 characters of prefix, 21 of the class name
   * and one parenthesis.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("IdTextUpdatesResponse").append(')') }

  /**
   * The position of each name sets the index that selectName returns in fromJson, 0 to 3; -1 means
   * the key is not listed here.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("s3_key", "md5",
      "last_edited_dt", "id_text")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "s3Key")

  /**
   * Decodes id_text as a JSON object whose keys and values are both strings.
   */
  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "idText")

  @Volatile
  private var constructorRef: Constructor<IdTextUpdatesResponse>? = null

  public override fun fromJson(reader: JsonReader): IdTextUpdatesResponse {
    var s3Key: String? = null
    var md5: String? = null
    var lastEditedDt: String? = null
    var idText: Map<String, String>? = null
    // Starting from all bits set, each key read clears one bit: bit 0 s3Key, bit 1 md5, bit 2
    // lastEditedDt, bit 3 idText.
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
        3 -> {
          idText = nullableMapOfStringStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000FFF7
        }
        -1 -> {
          // Unknown keys are skipped along with their whole value, nested objects included.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This matches only when all four keys were read, since -1 masked with 0xFFFE, 0xFFFD, 0xFFFB
    // and 0xFFF7 leaves 0xFFF0; keys given as JSON null count as read.
    return if (mask0 == 0x0000FFF0) {
      IdTextUpdatesResponse(
          s3Key = s3Key,
          md5 = md5,
          lastEditedDt = lastEditedDt,
          idText = idText
      )
    } else {
      // If only s3Key and idText arrive, the mask is 0xFFF6, so bits 1 and 2 make Kotlin default
      // md5 and lastEditedDt to null.
      val localConstructor: Constructor<IdTextUpdatesResponse> =
          this.constructorRef ?: IdTextUpdatesResponse::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, Map::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          s3Key,
          md5,
          lastEditedDt,
          idText,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, `value`: IdTextUpdatesResponse?) {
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
    writer.name("id_text")
    nullableMapOfStringStringAdapter.toJson(writer, `value`.idText)
    writer.endObject()
  }
}
