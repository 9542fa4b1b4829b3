/*
 * Reads and writes ImageMetadata with a required "author" string and an optional "date_taken"
 * LocalDate. fromJson records in a mask whether date_taken appeared. If it did, the normal
 * constructor is called. If not, the Kotlin default-argument constructor is found by reflection,
 * cached, and left to supply the default. Author is rejected when read as null, and checked for
 * absence on both construction paths.
 */
package edu.nornedor.birds.merlin.content.habitat.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor
import java.time.LocalDate

import jsonsupport.JsonErrors

class ImageMetadataJsonAdapter(moshi: Moshi) : JsonAdapter<ImageMetadata>() {

  private val options: JsonReader.Options = JsonReader.Options.of("author", "date_taken")

  @Volatile
  private var constructorRef: Constructor<ImageMetadata>? = null
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
    String::class.java,
    emptySet(),
    "author"
  )
  private val nullableLocalDateAdapter: JsonAdapter<LocalDate?> = moshi.adapter(
    LocalDate::class.java,
    emptySet(),
    "dateTaken"
  )

  override fun fromJson(reader: JsonReader): ImageMetadata {
    var author: String? = null
    var dateTaken: LocalDate? = null
    // Only bit 1 is used, cleared when date_taken is read; author never touches the mask because
    // it has no default.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for author fails at once, naming both the property and the JSON key.
          author = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "author",
            "author",
            reader
          )
        }

        1 -> {
          // A JSON null is still a present value, so the bit is cleared either way.
          dateTaken = nullableLocalDateAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 and 0xfffffffd = 0xfffffffd takes this branch; a mask left at -1 means date_taken was
    // absent and takes the reflective one.
    if (mask0 == 0xfffffffd.toInt()) {
      return ImageMetadata(
        author = author ?: throw JsonErrors.missingProperty(
          "author",
          "author",
          reader
        ),
        dateTaken = dateTaken
      )
    } else {
      // "date_taken" was absent; the synthetic constructor fills in its default.
      val localConstructor: Constructor<ImageMetadata> = this.constructorRef ?:
      ImageMetadata::class.java.getDeclaredConstructor(
          String::class.java,
          LocalDate::class.java,
          Int::class.javaPrimitiveType,
          JsonErrors.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
      // The synthetic constructor reads only the bits of defaulted parameters, so the passed
      // author is kept while date_taken gets its null default.
      return localConstructor.newInstance(
          author ?: throw JsonErrors.missingProperty(
              "author",
              "author",
              reader
          ),
          dateTaken,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ImageMetadata?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("author")
    stringAdapter.toJson(writer, value_.author)
    writer.name("date_taken")
    nullableLocalDateAdapter.toJson(writer, value_.dateTaken)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(${"ImageMetadata"})"
  }
}
