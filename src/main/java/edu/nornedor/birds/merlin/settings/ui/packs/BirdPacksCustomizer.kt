/*
 * Sets up the bird-packs settings row. Its summary lists the given packs' names in alphabetical
 * order, and a tap opens the packs screen. The preference is looked up once, lazily, at the first
 * customize call, so the fragment's preferences must already be loaded by then. If the key is
 * absent, customize does nothing.
 */
package edu.nornedor.birds.merlin.settings.ui.packs

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.util.navigate

import edu.nornedor.birds.merlin.settings.ui.SettingsFragmentDirections

class BirdPacksCustomizer(private val fragment: PreferenceFragmentCompat) {

    private val birdPacksPref: Preference? by lazy {
        fragment.findPreference(fragment.getString(R.string.pref_key_bird_packs))
    }

    fun customize(packs: List<PackDto>) {
        birdPacksPref?.apply {
            summaryProvider = Preference.SummaryProvider<Preference> { _ -> getNames(packs) }
            setOnPreferenceClickListener {
                navigateBirdPacks()
                true
            }
        }
    }

    private fun navigateBirdPacks() {
        val directions = SettingsFragmentDirections.openPacks(false)
        fragment.navigate(directions)
    }

    /**
     * For example, packs named "Owls" and "Ducks" give "Ducks, Owls", and an empty list gives an
     * empty summary.
     */
    private fun getNames(packs: List<PackDto>): String {
        val sortedPacks = packs.sortedBy { it.name }
        return sortedPacks.joinToString(", ") { it.name }
    }
}
