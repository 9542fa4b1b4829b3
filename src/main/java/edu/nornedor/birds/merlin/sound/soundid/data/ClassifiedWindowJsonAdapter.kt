/*
 * Converts ClassifiedWindow to and from a JSON object with four named fields. fromJson records in
 * a bit mask which fields appeared. When all four are present it calls the primary constructor.
 * Otherwise it calls the synthetic defaults constructor, found by reflection and cached, which
 * fills absent fields from their declared Kotlin defaults. toJson always writes all four names.
 */
package edu.nornedor.birds.merlin.sound.soundid.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ClassifiedWindowJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ClassifiedWindow>() {
  /**
   * The order of these names sets the indexes 0 to 3 that selectName returns and fromJson matches
   * on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("startMillis",
      "endMillis", "results", "usedFilterByFrequency")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "startMillis")

  private val listOfSoundRecognitionAdapter: JsonAdapter<List<SoundRecognition>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SoundRecognition::class.java),
      emptySet(), "results")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "usedFilterByFrequency")

  /**
   * Volatile so a constructor looked up on one thread is visible to others; a race only repeats
   * the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ClassifiedWindow>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ClassifiedWindow)"

  override fun fromJson(reader: JsonReader): ClassifiedWindow? {
    var startMillis: Long? = 0L
    var endMillis: Long? = 0L
    var results: List<SoundRecognition>? = null
    var usedFilterByFrequency: Boolean? = false
    // Starts with every bit set, and each field read clears its own bit (1, 2, 4, 8). For example,
    // if only startMillis and results appear, the mask ends as -1 with bits 1 and 4 cleared, which
    // is 0xfffffffa.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a present field throws instead of falling back to the
          // default.
          startMillis = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startMillis",
              "startMillis", reader)
          mask = mask and 1.inv()
          }
        1 -> {
          endMillis = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endMillis",
              "endMillis", reader)
          mask = mask and 2.inv()
          }
        2 -> {
          results = listOfSoundRecognitionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("results",
              "results", reader)
          mask = mask and 4.inv()
          }
        3 -> {
          usedFilterByFrequency = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("usedFilterByFrequency",
              "usedFilterByFrequency", reader)
          mask = mask and 8.inv()
          }
        -1 -> {
          // Unknown names are skipped together with their values, so extra JSON fields are
          // ignored.
          reader.skipName()
          reader.skipValue()
          }
      }
    }
    reader.endObject()
    // Equal only when the low four bits are all cleared, meaning every field was present.
    if (mask == 0xfffffff0.toInt()) {
      return ClassifiedWindow(
          startMillis = startMillis!!,
          endMillis = endMillis!!,
          results = results!!,
          usedFilterByFrequency = usedFilterByFrequency!!
      )
    } else {
      // The extra int parameter is the mask, and set bits mark the parameters to replace with
      // defaults. The last parameter is a marker type that tells this constructor apart from the
      // primary one.
      val localConstructor: Constructor<ClassifiedWindow> = this.constructorRef ?:
          ClassifiedWindow::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, List::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
          }
      // Placeholders such as 0L, false or a null results list are passed for missing fields, and
      // the constructor swaps them for defaults according to the mask.
      return localConstructor.newInstance(startMillis, endMillis, results, usedFilterByFrequency,
          mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: ClassifiedWindow?) {
    if (value_ == null) {
      // Null values are rejected here; nullSafe is what makes null writable.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("startMillis")
    longAdapter.toJson(writer, value_.startMillis)
    writer.name("endMillis")
    longAdapter.toJson(writer, value_.endMillis)
    writer.name("results")
    listOfSoundRecognitionAdapter.toJson(writer, value_.results)
    writer.name("usedFilterByFrequency")
    booleanAdapter.toJson(writer, value_.usedFilterByFrequency)
    writer.endObject()
  }
}
