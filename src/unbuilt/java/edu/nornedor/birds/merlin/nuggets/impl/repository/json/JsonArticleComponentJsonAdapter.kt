/*
 * Converts between JSON objects and JsonArticleComponent using Moshi's streaming reader and
 * writer. fromJson matches each key against a fixed options table and passes its value to a
 * sub-adapter fetched from Moshi once, at construction. It records in mask0 which defaulted
 * properties appeared, then calls the primary constructor or the cached Kotlin default-arguments
 * constructor. toJson writes all seven properties in a fixed order.
 */
package edu.nornedor.birds.merlin.nuggets.impl.repository.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.missingProperty
import com.squareup.moshi.internal.unexpectedNull
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

@Suppress("unused", "UNCHECKED_CAST", "LocalVariableName", "FunctionName", "PrivatePropertyName", "PrivateApi", "ConstPropertyName")
internal class JsonArticleComponentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JsonArticleComponent>() {
  /**
   * The key order sets the indices 0 to 6 that selectName returns, which the when branches and the
   * mask bits rely on, so a reorder must change all three together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("componentType",
      "text", "mediaId", "mediaFormat", "mediaAttribution", "autoplay", "hasAudio")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "componentType")

  private val nullableJsonLocalizedTextItemAdapter:
      JsonAdapter<JsonLocalizedTextItem?> = moshi.adapter(JsonLocalizedTextItem::class.java,
      emptySet(), "text")

  /**
   * One nullable adapter reads and writes mediaId, mediaFormat and mediaAttribution.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mediaId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "autoplay")

  @Volatile
  private var constructorRef: Constructor<JsonArticleComponent>? = null

  override fun fromJson(reader: JsonReader): JsonArticleComponent {
    var componentType: String? = null
    var text: JsonLocalizedTextItem? = null
    var mediaId: String? = null
    var mediaFormat: String? = null
    var mediaAttribution: String? = null
    var autoplay: Boolean = false
    var hasAudio: Boolean = false
    // A set bit i tells the default constructor to use parameter i's default, so -1 starts with
    // every property marked absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys return -1 and are skipped with their values, and a repeated key overwrites
      // the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // componentType has no default, so a JSON null fails here, and a missing key fails when
        // the object is built.
        0 -> componentType = stringAdapter.fromJson(reader) ?: throw unexpectedNull("componentType",
            "componentType", reader)
        1 -> {
          text = nullableJsonLocalizedTextItemAdapter.fromJson(reader)
          // Clearing bit 1 marks text as supplied even when the JSON value was null.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          mediaId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          mediaFormat = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          mediaAttribution = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // The flags are primitives, so an explicit null is an error rather than a fall back to
          // false.
          autoplay = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("autoplay", "autoplay",
              reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          hasAudio = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("hasAudio", "hasAudio",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffff81 has bits 1 to 6 cleared, meaning every defaulted key appeared, so the values read
    // can go straight to the primary constructor.
    if (mask0 == 0xffffff81.toInt()) {
      return JsonArticleComponent(
        componentType = componentType ?:
            throw missingProperty("componentType", "componentType", reader),
        text = text,
        mediaId = mediaId,
        mediaFormat = mediaFormat,
        mediaAttribution = mediaAttribution,
        autoplay = autoplay,
        hasAudio = hasAudio
      )
    } else {
      // Example: if only mediaId and autoplay appear, mask0 ends at 0xffffffdb. Bits 1, 3, 4 and 6
      // stay set, so text, mediaFormat, mediaAttribution and hasAudio take their declared
      // defaults, and the placeholder values passed for them are ignored.
      val localConstructor: Constructor<JsonArticleComponent> = this.constructorRef ?:
          JsonArticleComponent::class.java.getDeclaredConstructor(String::class.java,
          JsonLocalizedTextItem::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java
          ).also { this.constructorRef = it }
      // The trailing null fills the DefaultConstructorMarker slot, and componentType is still
      // required on this path.
      return localConstructor.newInstance(
          componentType ?: throw missingProperty("componentType", "componentType", reader), text,
          mediaId, mediaFormat, mediaAttribution, autoplay, hasAudio, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: JsonArticleComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, nulls included; whether null entries reach the output depends on
    // the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("componentType")
    stringAdapter.toJson(writer, value_.componentType)
    writer.name("text")
    nullableJsonLocalizedTextItemAdapter.toJson(writer, value_.text)
    writer.name("mediaId")
    nullableStringAdapter.toJson(writer, value_.mediaId)
    writer.name("mediaFormat")
    nullableStringAdapter.toJson(writer, value_.mediaFormat)
    writer.name("mediaAttribution")
    nullableStringAdapter.toJson(writer, value_.mediaAttribution)
    writer.name("autoplay")
    booleanAdapter.toJson(writer, value_.autoplay)
    writer.name("hasAudio")
    booleanAdapter.toJson(writer, value_.hasAudio)
    writer.endObject()
  }

  /**
   * 42 is the exact length of the result: 21 + 20 + 1 characters.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("JsonArticleComponent").append(')') }
}
