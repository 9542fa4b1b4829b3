/*
 * Converts JsonDetailedView objects to and from JSON objects with the keys heroMedia and
 * articleComponents, handing each value to an adapter obtained from the Moshi instance. fromJson
 * reads the keys in any order and records in a bit mask which defaulted parameter was present. It
 * then calls the constructor directly, or calls a reflectively found defaults constructor that is
 * cached across calls. toJson writes both keys in a fixed order.
 */
package edu.nornedor.birds.merlin.nuggets.repository.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class JsonDetailedViewJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JsonDetailedView>() {
  /**
   * Index order matters: selectName returns 0 for heroMedia and 1 for articleComponents, which
   * match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("heroMedia", "articleComponents")

  private val jsonMediaAdapter: JsonAdapter<JsonMedia> = moshi.adapter(JsonMedia::class.java,
      emptySet(), "heroMedia")

  private val listOfJsonArticleComponentAdapter: JsonAdapter<List<JsonArticleComponent>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, JsonArticleComponent::class.java),
      emptySet(), "articleComponents")

  @Volatile
  private var constructorRef: Constructor<JsonDetailedView>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(JsonDetailedView)"

  public override fun fromJson(reader: JsonReader): JsonDetailedView? {
    reader.beginObject()
    var heroMedia: JsonMedia? = null
    var articleComponents: List<JsonArticleComponent>? = null
    // All bits set means every defaulted parameter is still missing; reading articleComponents
    // clears bit 1 (value 2), so -1 becomes 0xfffffffd.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here with unexpectedNull, while a key that is absent fails
        // after the loop with missingProperty.
        0 -> heroMedia = jsonMediaAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("heroMedia", "heroMedia", reader)
        1 -> {
          articleComponents = listOfJsonArticleComponentAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("articleComponents", "articleComponents", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This holds only when articleComponents was read, so no default has to be applied.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      val otherHeroMedia = heroMedia ?: throw Util.missingProperty("heroMedia", "heroMedia", reader)
      return JsonDetailedView(
          heroMedia = otherHeroMedia,
          articleComponents = articleComponents as List<JsonArticleComponent>
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "USELESS_CAST")
    val localConstructor: Constructor<JsonDetailedView> = this.constructorRef ?:
        JsonDetailedView::class.java.getDeclaredConstructor(JsonMedia::class.java, List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Arguments follow the looked-up signature: while bit 1 of the mask is still set, the
    // constructor uses the default for the null articleComponents, and the trailing null fills the
    // marker parameter.
    return localConstructor.newInstance(
        heroMedia ?: throw Util.missingProperty("heroMedia", "heroMedia", reader),
        articleComponents,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: JsonDetailedView?) {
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
}
