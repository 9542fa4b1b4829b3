/*
 * Describes a sound-ID model release, read from JSON by Moshi and passed between Android
 * components as a Parcelable; the JSON key description fills descriptions.
 */
package edu.nornedor.birds.merlin.sound.soundid

import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class SoundIdManifest(
  val latestVersion: Int,
  val date: String,
  val size: String,
  val minVersionAndroid: Int,
  @Json(name = "description") val descriptions: Map<String, String> = emptyMap(),
  val speciesCodes: List<String> = emptyList(),
  val coverageRegions: List<Region> = emptyList()
) : Parcelable {
  /**
   * Each polygon point is a pair of doubles; a missing polygon becomes empty.
   */
  @JsonClass(generateAdapter = true)
  @Parcelize
  data class Region(
    val regionName: String,
    val polygon: List<Pair<Double, Double>> = emptyList()
  ) : Parcelable
}
