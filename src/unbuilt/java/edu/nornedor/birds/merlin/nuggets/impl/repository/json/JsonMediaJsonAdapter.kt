/*
 * Converts JsonMedia to and from JSON objects with Moshi. It matches names against a fixed option
 * list and hands each value to a string or boolean adapter. fromJson fills local variables and
 * uses a bitmask to record which defaulted fields were seen. It then calls either the normal
 * constructor or a cached reflective one that applies defaults for the fields it did not see.
 * toJson always writes all five fields in declaration order.
 */
package edu.nornedor.birds.merlin.nuggets.impl.repository.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import jsonsupport.JsonErrors
import jsonsupport.JsonErrors.missingProperty
import jsonsupport.JsonErrors.unexpectedNull
import java.lang.reflect.Constructor

class JsonMediaJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JsonMedia>() {
  /**
   * The order here sets the when indices in fromJson, from 0 for mediaId to 4 for hasAudio, so
   * both must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mediaId",
      "mediaFormat", "mediaAttribution", "autoplay", "hasAudio")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mediaId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "autoplay")

  /**
   * Filled by the first reflective lookup and reused by later calls. Concurrent first calls may
   * each look it up, and whichever result is stored last is kept.
   */
  @Volatile
  private var constructorRef: Constructor<JsonMedia>? = null

  override fun fromJson(reader: JsonReader): JsonMedia {
    // All bits start set. Reading a defaulted parameter clears its bit: bit 3 for autoplay and bit
    // 4 for hasAudio, matching their positions in the constructor.
    var mask: Int = -1
    var mediaId: String? = null
    var mediaFormat: String? = null
    var mediaAttribution: String? = null
    var autoplay: Boolean? = false
    var hasAudio: Boolean? = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      // An explicit JSON null throws at once, while an absent name is only caught after endObject.
      // A repeated name overwrites the earlier value.
      0 -> mediaId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("mediaId", "mediaId",
          reader)
      1 -> mediaFormat = stringAdapter.fromJson(reader) ?: throw unexpectedNull("mediaFormat",
          "mediaFormat", reader)
      2 -> mediaAttribution = stringAdapter.fromJson(reader) ?:
          throw unexpectedNull("mediaAttribution", "mediaAttribution", reader)
      3 -> {
        autoplay = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("autoplay", "autoplay",
            reader)
        mask = mask and 0xfffffff7.toInt()
      }
      4 -> {
        hasAudio = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("hasAudio", "hasAudio",
            reader)
        mask = mask and 0xffffffef.toInt()
      }
      }
    }
    reader.endObject()
    // Example: if only autoplay is present, the mask is 0xfffffff7, which does not match, so the
    // reflective path runs and hasAudio keeps its default.
    if (mask == 0xffffffe7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return JsonMedia(
          mediaId = mediaId ?: throw missingProperty("mediaId", "mediaId", reader),
          mediaFormat = mediaFormat ?: throw missingProperty("mediaFormat", "mediaFormat", reader),
          mediaAttribution = mediaAttribution ?: throw missingProperty("mediaAttribution",
              "mediaAttribution", reader),
          autoplay = autoplay!!,
          hasAudio = hasAudio!!
      )
    }
    // Reflection fallback for constructors with optional params
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<JsonMedia> = this.constructorRef ?:
    JsonMedia::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, JsonErrors.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
        it }
    // Missing required fields still throw missingProperty here. Set bits in the mask make the
    // constructor use the default for those arguments, and the trailing marker argument is null.
    return localConstructor.newInstance(
        mediaId ?: throw missingProperty("mediaId", "mediaId", reader),
        mediaFormat ?: throw missingProperty("mediaFormat", "mediaFormat", reader),
        mediaAttribution ?: throw missingProperty("mediaAttribution", "mediaAttribution", reader),
        autoplay,
        hasAudio,
        mask,
        null
        )
  }

  override fun toJson(writer: JsonWriter, value_: JsonMedia?) {
    if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("mediaId")
    stringAdapter.toJson(writer, value_.mediaId)
    writer.name("mediaFormat")
    stringAdapter.toJson(writer, value_.mediaFormat)
    writer.name("mediaAttribution")
    stringAdapter.toJson(writer, value_.mediaAttribution)
    writer.name("autoplay")
    booleanAdapter.toJson(writer, value_.autoplay)
    writer.name("hasAudio")
    booleanAdapter.toJson(writer, value_.hasAudio)
    writer.endObject()
  }

  /**
   * The capacity of 31 is the exact length of the built text, GeneratedJsonAdapter(JsonMedia).
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("JsonMedia").append(')')
    }
}
