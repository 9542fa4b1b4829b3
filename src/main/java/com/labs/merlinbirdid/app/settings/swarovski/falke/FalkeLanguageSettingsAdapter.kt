/*
 * Turns the language settings held in falkeState into display names and picker adapters, and maps
 * a chosen name back to its locale key. The secondary picker offers the same real languages as the
 * primary one, followed by the scientific and none labels. getLocaleForLanguage reverses that name
 * mapping. Each getter rebuilds its result from the current falkeState, so nothing is cached
 * between calls.
 */
package com.labs.merlinbirdid.app.settings.swarovski.falke

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.ListAdapter

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.swarovski.falke.FalkeState
import com.labs.merlinbirdid.util.LanguagePrefUtil

import timber.log.Timber

class FalkeLanguageSettingsAdapter(private val context: Context) {

    /**
     * These localized labels stand for the "scientific" and "none" keys, both when they are shown
     * and when getLocaleForLanguage matches a name back to its key.
     */
    private val scientific = context.getString(R.string.falke_secondary_lang_pref_scientific)
    private val none = context.getString(R.string.none)

    var isFalkeActivated = false
    /**
     * Must be assigned before any getter below is read, or Kotlin throws. The one exception is
     * isSettingsEnabled: it short-circuits when isFalkeActivated is false and then never reads
     * falkeState.
     */
    lateinit var falkeState: FalkeState

    val isSettingsEnabled: Boolean
        get() = isFalkeActivated && falkeState.isConnected && falkeState.settings.languageSettings.locales.isNotEmpty()

    val primaryLanguageName: String
        get() = LanguagePrefUtil.getLangName(falkeState.settings.languageSettings.primaryLanguage)

    val secondaryLanguageName: String
        get() = falkeState.settings.languageSettings.secondaryLanguage.let {
            when {
                it == "none" -> none
                it == "scientific" -> scientific
                else -> LanguagePrefUtil.getLangName(it)
            }
        }

    val availablePrimaryLanguages: ListAdapter
        get() {
            val languages = availablePrimaryLanguageNames
            Timber.v("getAvailablePrimaryLanguages(): $languages")

            return ArrayAdapter(context, R.layout.simple_list_item, languages)
        }


    val availableSecondaryLanguages: ListAdapter
        get() {
            val languages = availableSecondaryLanguageNames
            Timber.v("getAvailableSecondaryLanguages(): $languages")

            return ArrayAdapter(context, R.layout.simple_list_item, languages)
        }

    // Maps a displayed language name back to its locale key; empty if no locale matches.
    fun getLocaleForLanguage(language: String) = when {
        language == scientific -> "scientific"
        language == none -> "none"
        else -> realLanguages.firstOrNull { language == LanguagePrefUtil.getLangName(it) } ?: ""
    }

    private val availablePrimaryLanguageNames: List<String>
        get() = LanguagePrefUtil.getLangNames(realLanguages.toTypedArray()).toList()

    private val availableSecondaryLanguageNames: List<String>
        get() = availablePrimaryLanguageNames + scientific + none

    // Locales without the "scientific" and "none" pseudo-entries.
    private val realLanguages: List<String>
        get() = falkeState.settings.languageSettings.locales.minus("scientific").minus("none")
}
