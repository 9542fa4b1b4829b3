/*
 * Sets up the app-language and common-name-language preferences of a settings fragment: customize
 * gives each one a summary provider and a click listener that opens that language's selection
 * screen. The preferences are looked up lazily by key, so customize must run after the fragment's
 * preference screen is loaded, and a missing preference is silently skipped. The
 * available-language lists passed in are only logged. Summaries are computed on demand, the
 * common-name one from shared preferences and the app one from LanguageManager.
 */
package edu.nornedor.birds.merlin.settings.ui.languages

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.util.LanguagePrefUtil
import com.labs.merlinbirdid.util.navigate
import edu.nornedor.birds.merlin.settings.ui.SettingsFragmentDirections
import edu.nornedor.birds.merlin.settings.ui.data.LanguageInfo
import timber.log.Timber

/**
 * Customizes language preferences.
 * There are two preferences Merlin has: application UI language and species common name language.
 * 'Application language' defines which language the application user interface will have.
 * 'Common name language' defines in which language the list of species will be displayed in.
 */
class LanguagePrefsCustomizer(private val fragment: PreferenceFragmentCompat) {
    /**
     * Resolved on first access rather than at construction; null if no preference has this key.
     */
    private val appLanguagePref by lazy {
        fragment.findPreference<Preference>(fragment.getString(R.string.preference_app_language))
    }

    private val commonNameLanguagePref by lazy {
        fragment.findPreference<Preference>(fragment.getString(R.string.preference_taxonomy_language))
    }

    /**
     * Sets up the summaries and navigation of the language preferences.
     */
    fun customize(info: LanguageInfo) {
        customizeAppLanguages(info.availableAppLanguages)
        customizeCommonNameLanguages(info.availableCommonNameLanguages)
    }

// -----------------------------------------------------------------------------------------------
// Common Name Language
// -----------------------------------------------------------------------------------------------

    private fun customizeCommonNameLanguages(availableCommonNameLanguages: List<Pair<String, String>>) {
        Timber.v("customizeCommonNameLanguages(): $availableCommonNameLanguages")
        // The same key both identifies the preference and is used to read its stored value.
        val langKey = fragment.getString(R.string.preference_taxonomy_language)

        commonNameLanguagePref?.run {
            // The provider runs each time the summary is requested, so the summary follows the
            // latest stored value without being reassigned.
            summaryProvider = Preference.SummaryProvider<Preference> { _ ->
                val storedLang = sharedPreferences?.getString(langKey, "en_US")
                        ?: "en_US"
                LanguagePrefUtil.getLangName(storedLang)
            }

            setOnPreferenceClickListener {
                navigateCommonNameLanguages()
                // Returning true marks the click as handled.
                true
            }
        }
    }

    private fun navigateCommonNameLanguages() {
        val nav = SettingsFragmentDirections.openCommonNameLanguages()
        fragment.navigate(nav)
    }

// -----------------------------------------------------------------------------------------------
// App Language
// -----------------------------------------------------------------------------------------------

    private fun navigateAppLanguages() {
        val navigation = SettingsFragmentDirections.openAppLanguages()
        fragment.navigate(navigation)
    }

    private fun customizeAppLanguages(availableAppLanguages: List<Pair<String, String>>) {
        Timber.v("customizeAppLanguages(): $availableAppLanguages")
        appLanguagePref?.run {
            summaryProvider = Preference.SummaryProvider<Preference> { _ ->
                val storedLang = LanguageManager.getAppLocaleString()
                LanguagePrefUtil.getLangName(storedLang)
            }

            setOnPreferenceClickListener {
                navigateAppLanguages()
                true
            }
        }
    }
}
