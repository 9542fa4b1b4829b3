/*
 * Pairs bird counts with their origin. Source has only the two singleton kinds shown, and the
 * default is FrequencyData.
 */
package edu.nornedor.birds.merlin.sound.soundid.data

data class CoverageInfo(
  val coveredBirdsCount: Int = 0,
  val nearbyBirdsCount: Int = 0,
  val totalBirdsSupported: Int = 0,
  val source: Source = Source.FrequencyData
) {
  sealed class Source {
    object FrequencyData : Source()
    object GeoModel : Source()
  }
}
