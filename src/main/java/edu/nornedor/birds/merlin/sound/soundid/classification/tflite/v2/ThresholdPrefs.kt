/*
 * Groups three float thresholds and a minimum detection count into one immutable value.
 */
package edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2

data class ThresholdPrefs(
  val initialThreshold: Float,
  val unlockedBirdThreshold: Float,
  val birdSingingThreshold: Float,
  val minDetectionsToUnlock: Int
)
