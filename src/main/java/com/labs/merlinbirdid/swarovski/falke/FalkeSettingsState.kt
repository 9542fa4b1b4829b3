package com.labs.merlinbirdid.swarovski.falke

import com.labs.merlinbirdid.swarovski.settings.falke.FalkeLanguageSettings

/**
 * Represents the state of Falke settings.
 * @param isWaitingSettings true while waiting for settings, false otherwise
 * @param languageSettings The language settings used by Falke
 * @param isShowMultipleCropBoxes true if multiple crop boxes should be shown.
 */
data class FalkeSettingsState(
    val isWaitingSettings: Boolean = false,
    val languageSettings: FalkeLanguageSettings = FalkeLanguageSettings(),
    val isShowMultipleCropBoxes: Boolean = false,
)
