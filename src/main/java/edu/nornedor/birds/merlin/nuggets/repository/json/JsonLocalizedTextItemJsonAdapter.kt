/*
 * Converts JsonLocalizedTextItem objects to and from JSON objects holding textId and
 * localizedText, using a String adapter and a Map<String, String> adapter from the Moshi instance.
 * fromJson accepts the keys in any order and skips unknown ones. If localizedText was present, it
 * calls the constructor directly; otherwise it passes a bit mask to a cached reflective defaults
 * constructor. textId is required on both paths.
 */
package edu.nornedor.birds.merlin.nuggets.repository.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class JsonLocalizedTextItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JsonLocalizedTextItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("textId", "localizedText")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "textId")

  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "localizedText")

  /**
   * Filled on the first fromJson call where localizedText is absent and reused afterwards; it is
   * volatile so that other threads see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<JsonLocalizedTextItem>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(JsonLocalizedTextItem)"

  public override fun fromJson(reader: JsonReader): JsonLocalizedTextItem? {
    reader.beginObject()
    var textId: String? = null
    var localizedText: Map<String, String>? = null
    // -1 has all bits set; reading localizedText clears bit 1, giving 0xfffffffd, which selects
    // the direct constructor call.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for textId throws unexpectedNull here; an absent textId throws
        // missingProperty after the object has been read.
        0 -> textId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textId",
            "textId", reader)
        1 -> {
          localizedText = mapOfStringStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("localizedText", "localizedText", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value of the unknown key, including any nested objects or
          // arrays.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      val otherLocalizedText = localizedText as Map<String, String>
      return JsonLocalizedTextItem(
          textId = textId ?: throw Util.missingProperty("textId", "textId", reader),
          localizedText = otherLocalizedText
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "USELESS_CAST")
    val localConstructor: Constructor<JsonLocalizedTextItem> = this.constructorRef ?:
        JsonLocalizedTextItem::class.java.getDeclaredConstructor(String::class.java, Map::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Bit 1 still set in mask0 tells the defaults constructor to use the localizedText default
    // instead of the null passed here; the final null fills the marker parameter.
    return localConstructor.newInstance(
        textId ?: throw Util.missingProperty("textId", "textId", reader),
        localizedText,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: JsonLocalizedTextItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("textId")
    stringAdapter.toJson(writer, value_.textId)
    writer.name("localizedText")
    mapOfStringStringAdapter.toJson(writer, value_.localizedText)
    writer.endObject()
  }
}
