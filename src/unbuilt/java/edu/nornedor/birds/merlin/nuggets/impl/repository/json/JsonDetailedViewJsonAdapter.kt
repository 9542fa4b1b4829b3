/*
 * Reads and writes JsonDetailedView as a JSON object through Moshi. fromJson requires heroMedia
 * and uses mask0 to record whether articleComponents appeared. If it did, the primary constructor
 * is called; if not, a cached reflective call to the Kotlin default-arguments constructor supplies
 * the empty-list default. toJson always writes both keys.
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
internal class JsonDetailedViewJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JsonDetailedView>() {
  /**
   * Index 0 is heroMedia and index 1 is articleComponents, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("heroMedia", "articleComponents")

  private val jsonMediaAdapter: JsonAdapter<JsonMedia> = moshi.adapter(JsonMedia::class.java,
      emptySet(), "heroMedia")

  /**
   * The parameterized List type makes Moshi return an adapter that reads a JSON array whose
   * elements are JsonArticleComponent.
   */
  private val listOfJsonArticleComponentAdapter:
      JsonAdapter<List<JsonArticleComponent>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      JsonArticleComponent::class.java), emptySet(), "articleComponents")

  @Volatile
  private var constructorRef: Constructor<JsonDetailedView>? = null

  override fun fromJson(reader: JsonReader): JsonDetailedView {
    var heroMedia: JsonMedia? = null
    var articleComponents: List<JsonArticleComponent>? = null
    // Bit 1 stands for articleComponents, and -1 means it has not been seen yet.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> heroMedia = jsonMediaAdapter.fromJson(reader) ?: throw unexpectedNull("heroMedia",
            "heroMedia", reader)
        1 -> {
          // A JSON null for the list is rejected; only a missing key falls back to the empty list.
          articleComponents = listOfJsonArticleComponentAdapter.fromJson(reader) ?:
              throw unexpectedNull("articleComponents", "articleComponents", reader)
          // $mask 0xfffffffd
          mask0 = mask0 and -3 
        }
        -1 -> reader.apply {
          // Unknown keys are skipped together with their values.
          skipName()
          skipValue()
        }
      }
    }
    reader.endObject()
    // -3 is 0xfffffffd, so bit 1 is cleared only after a non-null list was read. Otherwise bit 1
    // stays set, and the default constructor ignores the null passed in and uses emptyList().
    return if (mask0 == -3) {
      JsonDetailedView(
        heroMedia = heroMedia ?: throw missingProperty("heroMedia", "heroMedia", reader),
        articleComponents = articleComponents!!
      )
    } else {
      (this.constructorRef ?: JsonDetailedView::class.java.getDeclaredConstructor(JsonMedia::class.java,
          List::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java
          ).also { this.constructorRef = it })
          .newInstance(heroMedia ?: throw missingProperty("heroMedia", "heroMedia", reader),
          articleComponents, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: JsonDetailedView?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("heroMedia")
    jsonMediaAdapter.toJson(writer, value_.heroMedia)
    writer.name("articleComponents")
    listOfJsonArticleComponentAdapter.toJson(writer, value_.articleComponents)
    writer.endObject()
  }

  /**
   * 38 is the exact length of the result: 21 + 16 + 1 characters.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("JsonDetailedView").append(')') }
}
