/*
 * Filters a window's recognitions with species-dependent confidence thresholds and sorts the
 * survivors with SoundRecognitionSorting. A recognition whose id is in the given set must reach
 * unlockedBirdThreshold, and any other must reach initialThreshold. Both thresholds come from
 * GetThresholdPreferencesUseCase and are read once per instance on first use.
 */
package edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2

import edu.nornedor.birds.merlin.sound.soundid.data.SoundRecognition
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetThresholdPreferencesUseCase
import org.koin.java.KoinJavaComponent
import timber.log.Timber

/**
 * Implementation of [ClassificationResultsProcessor] that keeps recognitions reaching the
 * unlocked-species threshold or the initial threshold from [GetThresholdPreferencesUseCase].
 */
internal class AudioSegmentResultsProcessor(private val unlockedSpecies: Set<String>): ClassificationResultsProcessor {

    private val getThresholdsUseCase: GetThresholdPreferencesUseCase by KoinJavaComponent.inject(GetThresholdPreferencesUseCase::class.java)


    /**
     * An empty list never touches thresholds, so no preferences are read.
     */
    override fun filterAndSortResults(recs: List<SoundRecognition>): List<SoundRecognition> {
        return SoundRecognitionSorting.sortByConfidence(
                recs.filter { rec -> rec.confidence >= getMinConfidence(rec.id).also {
                    Timber.v("filterAndSortResults(): ${rec.id} = ${rec.confidence} -> min confidence is $it") }
                })
    }

    /**
     * Minimum confidence for a species, depending on whether it is unlocked.
     */
    private fun getMinConfidence(speciesCode: String): Float {
        // A recognition at 0.4 confidence is kept only if its applicable threshold is at most 0.4;
        // the comparison is inclusive.
        return if (isUnlocked(speciesCode)) {
            thresholds.unlockedBirdThreshold
        } else {
            thresholds.initialThreshold
        }
    }

    private fun isUnlocked(species: String): Boolean{
        return unlockedSpecies.contains(species)
    }

    private val thresholds: ThresholdPrefs by lazy { getThresholdsUseCase.getThresholdPrefs() }
}
