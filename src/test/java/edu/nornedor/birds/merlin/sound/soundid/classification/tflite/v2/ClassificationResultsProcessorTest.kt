package edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2

import androidx.test.core.app.ApplicationProvider
import edu.nornedor.birds.merlin.sound.soundid.data.SoundRecognition
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetThresholdPreferencesUseCaseImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The live classifier's rules on each window's model output, with the default thresholds: results
 * count only while a bird is singing, a species is shown after it was heard in two windows, then at
 * the lower unlocked threshold.
 */
@RunWith(RobolectricTestRunner::class)
class ClassificationResultsProcessorTest {

    private val processor = ClassificationResultsProcessorImpl(
        GetThresholdPreferencesUseCaseImpl(ApplicationProvider.getApplicationContext())
    )

    private fun window(vararg results: Pair<String, Float>) =
        processor.filterAndSortResults(results.map { SoundRecognition(it.first, it.second) }).map { it.id }

    @Test
    fun speciesUnlockAfterTwoWindowsWhileABirdSings() {
        // a new species above the initial threshold is not shown on its first window
        assertEquals(listOf("bird1"), window("bird1" to 0.97f, "amerob" to 0.6f))
        // no bird singing: nothing, and the window does not count
        assertEquals(emptyList<String>(), window("bird1" to 0.9f, "amerob" to 0.9f))
        // second window with the species: unlocked, results best first
        assertEquals(listOf("bird1", "amerob"), window("bird1" to 0.99f, "amerob" to 0.55f))
        // unlocked species pass the lower threshold; a new one below the initial threshold does not
        assertEquals(listOf("bird1", "amerob"), window("bird1" to 0.97f, "amerob" to 0.25f, "eurrob1" to 0.45f))
        assertEquals(listOf("bird1"), window("bird1" to 0.97f, "amerob" to 0.1f))
    }
}
