/*
 * Builds a ThresholdPrefs snapshot from the app's default shared preferences, using a built-in
 * default for each key that has no stored value. The three preference keys are resolved from
 * string resources once at construction, while the SharedPreferences instance is only looked up on
 * first read. The bird-singing confidence is not read from preferences and is always the fixed
 * constant. Each getThresholdPrefs call rereads preferences, so changed settings take effect on
 * the next call.
 */
package edu.nornedor.birds.merlin.sound.soundid.usecase

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import edu.nornedor.birds.merlin.sound.soundid.R
import edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2.ThresholdPrefs

class GetThresholdPreferencesUseCaseImpl(
    private val context: Context
) : GetThresholdPreferencesUseCase {

    private companion object {
        const val INITIAL_THRESHOLD = 0.5f
        const val UNLOCKED_BIRD_THRESHOLD = 0.2f
        const val MIN_DETECTIONS_TO_UNLOCK = 2
        const val BIRD_SINGING_CONFIDENCE_THRESHOLD = 0.96f
    }

    /**
     * Created on the first threshold read and reused afterwards, so constructing this class does
     * no preference I/O.
     */
    private val prefs: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    private val initialThresholdPrefKey: String =
        context.getString(R.string.preference_sound_id_initial_threshold)
    private val unlockedBirdThresholdPrefKey: String =
        context.getString(R.string.preference_sound_id_unlocked_bird_threshold)
    private val minDetectionsToUnlockPrefKey: String =
        context.getString(R.string.preference_sound_id_min_detections_unlock)


    private fun getInitialThreshold(): Float {
        // The default is returned only when the key is absent; a value stored under the same key
        // with another type makes SharedPreferences throw.
        return prefs.getFloat(initialThresholdPrefKey, INITIAL_THRESHOLD)
    }

    private fun getUnlockedBirdThreshold(): Float {
        return prefs.getFloat(unlockedBirdThresholdPrefKey, UNLOCKED_BIRD_THRESHOLD)
    }

    private fun getMinDetectionsToUnlock(): Int {
        return prefs.getInt(minDetectionsToUnlockPrefKey, MIN_DETECTIONS_TO_UNLOCK)
    }

    private val birdSingingThreshold = BIRD_SINGING_CONFIDENCE_THRESHOLD


    /**
     * Arguments are positional: with nothing stored this yields (0.5, 0.2, 0.96, 2) in the order
     * initial, unlocked, singing, min detections.
     */
    override fun getThresholdPrefs(): ThresholdPrefs {
        return ThresholdPrefs(
            getInitialThreshold(),
            getUnlockedBirdThreshold(),
            birdSingingThreshold,
            getMinDetectionsToUnlock()
        )
    }
}
