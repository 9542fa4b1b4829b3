/*
 * Hooks one settings switch so each toggle is reported to app tracking, then accepted and saved.
 * The switch is found by key through the fragment's context, so the fragment must be attached.
 */
package edu.nornedor.birds.merlin.settings.ui.nuggets

import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.AppTracking

class IdTipsCustomizer(private val fragment: PreferenceFragmentCompat) {

    private val context get() = fragment.requireContext()

    /**
     * Lazy lookup caches its first result; if no preference has this key, the result is null and
     * customize does nothing.
     */
    private val switchPref by lazy {
        fragment.findPreference<SwitchPreferenceCompat>(
            context.getString(R.string.preference_sound_id_show_id_tips_key),
        )
    }

    fun customize() {
        switchPref?.apply {
            // A switch preference delivers its new value as a Boolean, so the cast picks which
            // tracking event fires.
            setOnPreferenceChangeListener { _, enabled ->
                if (enabled as Boolean) {
                    AppTracking.onNuggetsInSoundIdEnabled()
                } else {
                    AppTracking.onNuggetsInSoundIdDisabled()
                }
                true
            }
        }
    }
}
