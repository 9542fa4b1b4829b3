/*
 * Returns ThresholdPrefs synchronously, unlike the Single-based use cases alongside it.
 */
package edu.nornedor.birds.merlin.sound.soundid.usecase

import edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2.ThresholdPrefs

interface GetThresholdPreferencesUseCase {
    fun getThresholdPrefs(): ThresholdPrefs
}
