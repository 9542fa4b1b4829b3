/*
 * Attaches a change listener to one settings switch that reports each toggle to app tracking as
 * enabled or disabled. Call customize only after the fragment's preferences are loaded.
 */
package edu.nornedor.birds.merlin.settings.ui.birdoftheday

import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.AppTracking

class HighlightBotdCustomizer(private val fragment: PreferenceFragmentCompat) {

    private val context get() = fragment.requireContext()

    /**
     * Looked up once and cached, including a null result, so a first access before the preferences
     * exist leaves the switch without a listener.
     */
    private val switchPref by lazy {
        fragment.findPreference<SwitchPreferenceCompat>(
            context.getString(R.string.preference_sound_id_highlight_botd_key),
        )
    }

    fun customize() {
        switchPref?.apply {
            setOnPreferenceChangeListener { _, enabled ->
                if (enabled as Boolean) {
                    AppTracking.onBotdInSoundIdEnabled()
                } else {
                    AppTracking.onBotdInSoundIdDisabled()
                }
                // Returning true accepts the new value so the switch state is saved.
                true
            }
        }
    }
}
