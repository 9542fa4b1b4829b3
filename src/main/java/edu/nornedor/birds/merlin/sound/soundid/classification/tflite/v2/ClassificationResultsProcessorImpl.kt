/*
 * Filters and ranks a batch of sound recognitions. Results below a per-species confidence
 * threshold are dropped, and nothing is returned unless the "bird1" entry passes its own
 * threshold. The ids of each accepted batch go into a bounded history, and a species is unlocked
 * once it appears there often enough. Only unlocked species are returned, sorted by confidence.
 * The unlocked set and the history persist across calls, so each instance carries state from one
 * batch to the next.
 */
package edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2

import edu.nornedor.birds.merlin.sound.soundid.data.SoundRecognition
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetThresholdPreferencesUseCase
import org.apache.commons.collections4.queue.CircularFifoQueue
import timber.log.Timber

class ClassificationResultsProcessorImpl(
    getPrefsUseCase: GetThresholdPreferencesUseCase
) : ClassificationResultsProcessor {

    /**
     * Loaded on first use, so the preferences are read once per instance and then reused by every
     * threshold check.
     */
    private val thresholdPrefs by lazy {
        getPrefsUseCase.getThresholdPrefs().also { Timber.v("using thresholds => $it") }
    }

    // Species that are reported once their confidence passes the unlocked threshold
    private val unlockedSpecies = mutableSetOf("bird1")
    
    // Species codes of the most recent result batches
    private val detectionHistory: CircularFifoQueue<List<String>> by lazy {
        // Capacity equals minDetectionsToUnlock (at least 1), so the oldest batch drops out when a
        // new one is offered; with a value of 3, only the last three accepted batches count.
        CircularFifoQueue(thresholdPrefs.minDetectionsToUnlock.coerceAtLeast(1))
    }

    override fun filterAndSortResults(recs: List<SoundRecognition>): List<SoundRecognition> {
        Timber.v("filterAndSortResults(): $recs")

        val confidenceWinners = recs.filterByThreshold()
        Timber.v("filterAndSortResults(): confidenceWinners = $confidenceWinners")

        // Batches without bird1 leave both the history and the unlocked set untouched, so they do
        // not age out earlier detections.
        return if (containsBirdSinging(confidenceWinners)) {
            // History is updated before unlocking, so the current batch counts toward its own
            // species' tallies.
            updateHistory(confidenceWinners)
            updateUnlockedSpecies(confidenceWinners)
            
            with(SoundRecognitionSorting) {
                // Species unlocked just now are kept, even though they only had to pass the
                // initial threshold.
                sortByConfidence(confidenceWinners.filter { it.isUnlocked })
            }.also { Timber.v("filterAndSortResults(): sorted = $it") }
        } else {
            Timber.v("filterAndSortResults(): no bird is singing")
            listOf()
        }
    }

    private fun updateUnlockedSpecies(recs: List<SoundRecognition>) {
        val detections = detectionHistory.flatten()
        
        Timber.v("updateUnlockedSpecies(): detectionHistory = $detectionHistory")
        Timber.v("updateUnlockedSpecies(): detections = $detections")
        
        recs
            .filter { !it.isUnlocked }
            .mapToSpeciesCodes()
            .forEach { unlock(speciesCode = it, consecutiveDetections = detections) }
    }
    
    private fun unlock(speciesCode: String, consecutiveDetections: List<String>) {
        // Counts occurrences across all retained batches; with minDetectionsToUnlock 3, a species
        // seen once in each of the last three batches reaches 3 and unlocks.
        val count = consecutiveDetections.filter { it == speciesCode }.size
        
        Timber.v("unlock(): $speciesCode appears in $count consecutive detections")
        
        if (count >= thresholdPrefs.minDetectionsToUnlock) {
            unlockedSpecies.add(speciesCode)
            Timber.v("unlock(): unlocked $speciesCode")
        }
    }

    private fun updateHistory(recs: List<SoundRecognition>) = detectionHistory.offer(recs.mapToSpeciesCodes())

    private fun containsBirdSinging(recs: List<SoundRecognition>) = recs.any { it.id == "bird1" }

    /**
     * List returned is unsorted, but its order is maintained from the input
     */
    private fun List<SoundRecognition>.filterByThreshold() = filter { it.confidence >= it.minConfidence }

    private val SoundRecognition.minConfidence: Float
        get() = when {
            // bird1 is checked first, so it uses the singing threshold even though it is in the
            // unlocked set.
            this.id == "bird1" -> thresholdPrefs.birdSingingThreshold
            this.isUnlocked -> thresholdPrefs.unlockedBirdThreshold
            else -> thresholdPrefs.initialThreshold
        }

    private val SoundRecognition.isUnlocked get() = unlockedSpecies.contains(this.id)

    private fun List<SoundRecognition>.mapToSpeciesCodes() = map { it.id }
}
