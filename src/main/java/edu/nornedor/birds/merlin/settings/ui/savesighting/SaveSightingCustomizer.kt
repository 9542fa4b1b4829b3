/*
 * Sets up the save-sighting settings row. Its summary shows the view model's preferred saving
 * method, and a tap opens a bottom sheet of options. The sheet is created once and reused. It gets
 * customize as its callback, and that call resets the summary provider and the click listener. The
 * preference lookup is lazy, and nothing happens if the key is missing.
 */
package edu.nornedor.birds.merlin.settings.ui.savesighting

import androidx.preference.Preference

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.savebird.settings.viewmodel.SaveSightingPreferenceViewModel

import edu.nornedor.birds.merlin.settings.ui.SettingsFragment

class SaveSightingCustomizer(
    private val fragment: SettingsFragment,
    private val viewModel: SaveSightingPreferenceViewModel
) {

    private val saveSightingsPref: Preference? by lazy {
        fragment.findPreference(fragment.getString(R.string.preference_content_save_sighting_method))
    }

    private val bottomSheet: SaveSightingsOptionsFragment by lazy {
        SaveSightingsOptionsFragment.newInstance { customize() }
    }

    fun customize() {
        saveSightingsPref?.apply {
            summaryProvider = Preference.SummaryProvider<Preference> { getPreferredMethod() }

            setOnPreferenceClickListener {
                navigateOptions()
                true
            }
        }
    }

    private fun getPreferredMethod(): String {
        val stringId = when (viewModel.preferredSavingMethod) {
            SaveSightingPreferenceViewModel.SavingMethod.Ebird -> R.string.use_ebird
            SaveSightingPreferenceViewModel.SavingMethod.Merlin -> R.string.sightings_option_merlin
        }

        return fragment.getString(stringId)
    }

    private fun navigateOptions() {
        // Because the same sheet instance is reused, this check stops repeated taps from showing
        // it again while it is already visible.
        if (!bottomSheet.isVisible) {
            bottomSheet.show(fragment.childFragmentManager, "SaveSightingsOptionsFragment")
        }
    }
}
