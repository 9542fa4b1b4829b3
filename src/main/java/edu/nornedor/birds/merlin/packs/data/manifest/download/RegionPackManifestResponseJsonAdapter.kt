/*
 * Reads and writes RegionPackManifestResponse JSON through Moshi, passing taxonomyVersion to a
 * String adapter and packs to a list adapter for RegionPackManifestItem. Neither property has a
 * default, so fromJson builds the object directly after the loop and needs no mask or reflection.
 * An explicit null throws while the key is being read, and a key that is absent throws once the
 * object ends. Unknown keys are skipped, and toJson always writes both keys.
 */
package edu.nornedor.birds.merlin.packs.data.manifest.download

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RegionPackManifestResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RegionPackManifestResponse>() {
  /**
   * selectName returns 0 for taxonomyVersion and 1 for packs, which matches the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("taxonomyVersion", "packs")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "taxonomyVersion")

  private val listOfRegionPackManifestItemAdapter: JsonAdapter<List<RegionPackManifestItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      RegionPackManifestItem::class.java), emptySet(), "packs")

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("RegionPackManifestResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): RegionPackManifestResponse {
    reader.beginObject()
    var taxonomyVersion: String? = null
    var packs: List<RegionPackManifestItem>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> taxonomyVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taxonomyVersion", "taxonomyVersion", reader)
        1 -> packs = listOfRegionPackManifestItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packs", "packs", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, and missingProperty turns that into an
    // error that names the key; for example, a body that holds only packs fails on
    // taxonomyVersion.
    return RegionPackManifestResponse(
        taxonomyVersion = taxonomyVersion ?: throw Util.missingProperty("taxonomyVersion", "taxonomyVersion", reader),
        packs = packs ?: throw Util.missingProperty("packs", "packs", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RegionPackManifestResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("taxonomyVersion")
    stringAdapter.toJson(writer, value_.taxonomyVersion)
    writer.name("packs")
    listOfRegionPackManifestItemAdapter.toJson(writer, value_.packs)
    writer.endObject()
  }
}
