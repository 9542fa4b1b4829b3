/*
 * Holds a locale list and the chosen primary and secondary language copied from a SettingsData,
 * with empty defaults and two constants for special locale values.
 */
package com.labs.merlinbirdid.swarovski.settings.falke

import edu.nornedor.birds.falke.settings.SettingsData

data class FalkeLanguageSettings(
    val locales: List<String> = listOf(),
    val primaryLanguage: String = "",
    val secondaryLanguage: String = ""
) {

    companion object {
        const val LOCALE_NONE = "none"
        const val LOCALE_SCIENTIFIC = "scientific"
        /**
         * Copies the three fields positionally, so their order must match the constructor's.
         */
        fun fromSettings(settings: SettingsData): FalkeLanguageSettings {
            return FalkeLanguageSettings(
                settings.locales,
                settings.primaryLanguage,
                settings.secondaryLanguage
            )
        }
    }
}
