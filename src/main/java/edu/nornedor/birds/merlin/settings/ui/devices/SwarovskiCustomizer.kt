/*
 * Wires the device-settings preference: clicking it navigates to the openSwaro destination, and
 * its summary follows the activation LiveData while the fragment's view is alive.
 */
package edu.nornedor.birds.merlin.settings.ui.devices

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.navigate
import edu.nornedor.birds.merlin.settings.ui.SettingsFragmentDirections

class SwarovskiCustomizer(
    private val fragment: PreferenceFragmentCompat,
    private val swaroActivationStateViewModel: SwaroActivationStateViewModel
) {
    private val context get() = fragment.requireContext()

    private val swaroPref by lazy {
        fragment.findPreference<Preference>(context.getString(R.string.pref_key_swaro))
    }

    fun customize() {
        swaroPref?.setOnPreferenceClickListener {
            navigateSwaro()
            true
        }

        // viewLifecycleOwner requires the fragment's view to exist, so customize() must run after
        // the view is created.
        swaroActivationStateViewModel.activation.observe(fragment.viewLifecycleOwner) { info ->
            swaroPref?.summary =
                when {
                    info.isAxVisioActive -> context.getString(R.string.falke)
                    info.isDgActive -> context.getString(R.string.dg)
                    else -> context.getString(R.string.activate_a_device)
                }
        }
    }

    private fun navigateSwaro() {
        val directions = SettingsFragmentDirections.openSwaro()
        fragment.navigate(directions)
    }
}
