package com.labs.merlinbirdid.swarovski.falke.service.delegate

import edu.nornedor.birds.falke.settings.SettingsData
import io.reactivex.Completable
import io.reactivex.Observable

@Deprecated("")
interface SettingsInfoDelegate {
    /**
     * Current falke settings; updating takes a whole SettingsData, not only a language.
     */
    val settingsInfo: Observable<SettingsData>

    /**
     * This method updates the falke settings to use a specific language
     */
    fun updateLanguageSettings(settings: SettingsData): Completable
}
