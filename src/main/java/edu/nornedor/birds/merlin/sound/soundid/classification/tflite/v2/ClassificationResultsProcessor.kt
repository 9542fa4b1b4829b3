package edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2

import edu.nornedor.birds.merlin.sound.soundid.data.SoundRecognition

/**
 * Interface for filtering and sorting classification results.
 */
interface ClassificationResultsProcessor {

  /**
   * Called once per classified window with that window's recognitions.
   */
  fun filterAndSortResults(recs: List<SoundRecognition>): List<SoundRecognition>
}
