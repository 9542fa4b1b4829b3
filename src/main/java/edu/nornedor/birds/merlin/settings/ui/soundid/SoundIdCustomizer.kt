/*
 * Fills in the sound ID section of a preference screen from a SoundIdManagementViewModel.
 * customize observes the view model's supported birds and version on the fragment's view
 * lifecycle, then asks it to refresh both. Each emission rewrites the birds summary, its click
 * handler and the category title. Preferences are looked up by key on every access, so a missing
 * key makes that update a no-op.
 */
package edu.nornedor.birds.merlin.settings.ui.soundid

import android.content.Context

import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.soundid.SoundIdManagementViewModel
import com.labs.merlinbirdid.util.navigate

import edu.nornedor.birds.merlin.settings.ui.SettingsFragmentDirections

class SoundIdCustomizer(
    private val fragment: PreferenceFragmentCompat,
    private val soundIdManagementViewModel: SoundIdManagementViewModel
) {

    private val context: Context
        get() = fragment.requireContext()

    private val soundIdCategory: PreferenceCategory?
        get() = fragment.findPreference(context.getString(R.string.pref_key_sound_id_category))

    private val supportedBirdsPref
        get() = fragment.findPreference<Preference>(
            context.getString(R.string.pref_key_sound_id_birds)
        )

    /**
     * Call only once the fragment's view exists, since viewLifecycleOwner is read here; both
     * observers then stop when that view is destroyed.
     */
    fun customize() {
        soundIdManagementViewModel.supportedBirds.observe(fragment.viewLifecycleOwner) { birds ->
            supportedBirdsPref?.summary = context.resources.getQuantityString(
                R.plurals.bird_count,
                birds.size,
                birds.size
            )
            // The listener is reattached on each emission and replaces the earlier one; returning
            // true marks the click as handled.
            supportedBirdsPref?.setOnPreferenceClickListener {
                navigateSoundIdBirds()
                return@setOnPreferenceClickListener true
            }
        }
        soundIdManagementViewModel.updateSupportedBirds()

        soundIdManagementViewModel.soundIdVersion.observe(fragment.viewLifecycleOwner) { version ->
            soundIdCategory?.title = context.resources.getString(
                R.string.sound_id_pref_category_title, version
            )
        }
        soundIdManagementViewModel.updateSoundIdVersion()
    }

    private fun navigateSoundIdBirds() {
        SettingsFragmentDirections.openSoundIdBirds().also(fragment::navigate)
    }
}
