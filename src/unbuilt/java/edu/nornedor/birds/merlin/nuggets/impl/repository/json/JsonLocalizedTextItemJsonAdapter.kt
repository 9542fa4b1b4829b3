/*
 * Converts between JSON objects and JsonLocalizedTextItem through Moshi. fromJson needs textId,
 * treats localizedText as optional, and uses bit 1 of mask0 to choose the primary constructor or
 * the cached default-arguments constructor. toJson writes both keys in a fixed order.
 */
package edu.nornedor.birds.merlin.nuggets.impl.repository.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.missingProperty
import com.squareup.moshi.internal.unexpectedNull
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

@Suppress("unused", "UNCHECKED_CAST", "LocalVariableName", "FunctionName", "PrivatePropertyName", "PrivateApi", "ConstPropertyName")
internal class JsonLocalizedTextItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JsonLocalizedTextItem>() {
  /**
   * Index 0 is textId and index 1 is localizedText, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("textId", "localizedText")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "textId")

  /**
   * Reads a JSON object as a Map with String keys and String values.
   */
  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "localizedText")

  @Volatile
  private var constructorRef: Constructor<JsonLocalizedTextItem>? = null

  override fun fromJson(reader: JsonReader): JsonLocalizedTextItem {
    var textId: String? = null
    var localizedText: Map<String, String>? = null
    // Bit 1 stands for localizedText, and -1 marks it as not yet read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null textId fails here, and a missing one fails when the object is built.
        0 -> textId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("textId", "textId",
              reader)
        1 -> {
          // An explicit null map is an error, not a request for the empty default.
          localizedText = mapOfStringStringAdapter.fromJson(reader) ?:
              throw unexpectedNull("localizedText", "localizedText", reader)
          // $mask 0xfffffffd
          mask0 = mask0 and -3 
        }
        -1 -> reader.apply {
          // Keys outside the options table are skipped along with their values.
          skipName()
          skipValue()
        }
      }
    }
    reader.endObject()
    // -3 means the map was read non-null; otherwise the default constructor ignores the null
    // passed and uses emptyMap().
    return if (mask0 == -3) {
      JsonLocalizedTextItem(
        textId = textId ?: throw missingProperty("textId", "textId", reader),
        localizedText = localizedText!!
      )
    } else {
      (this.constructorRef ?: JsonLocalizedTextItem::class.java.getDeclaredConstructor(String::class.java,
          Map::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java
          ).also { this.constructorRef = it })
          .newInstance(textId ?: throw missingProperty("textId", "textId", reader), localizedText,
          mask0, null)
    }
  }

  /**
   * A null value is refused, so nullable slots need this adapter wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: JsonLocalizedTextItem?) {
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

  /**
   * 43 is the exact length of the result: 21 + 21 + 1 characters.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("JsonLocalizedTextItem").append(')') }
}
