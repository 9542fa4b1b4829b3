/*
 * Keeps the fake-status switch enabled only while the using-fake-status switch is checked;
 * customize() wires a change listener and sets the starting state.
 */
package edu.nornedor.birds.merlin.settings.ui.dev.fakebotd

import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.labs.merlinbirdid.app.R

class FakeBirdOfTheDayCustomizer(private val fragment: PreferenceFragmentCompat) {

    private val context
        get() = fragment.requireContext()

    private val usingPref by lazy {
        fragment.findPreference<SwitchPreference>(
            context.getString(R.string.pref_dev_using_fake_status)
        )
    }

    private val statusPref by lazy {
        fragment.findPreference<SwitchPreference>(
            context.getString(R.string.pref_dev_fake_status)
        )
    }

    fun customize() {
        usingPref?.setOnPreferenceChangeListener { _, newValue ->
            statusPref?.isEnabled = newValue as Boolean
            true
        }
        // Sets the starting state, because the listener fires only on later toggles; a missing
        // using switch leaves the status switch disabled.
        statusPref?.isEnabled = usingPref != null && usingPref!!.isChecked
    }
}
