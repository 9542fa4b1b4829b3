/*
 * Implements the settings delegate on top of FalkeCommManager. Settings are read on a background
 * scheduler, and updates are passed through as given.
 */
package com.labs.merlinbirdid.swarovski.falke.service.delegate.impl

import com.labs.merlinbirdid.swarovski.falke.service.delegate.SettingsInfoDelegate
import edu.nornedor.birds.falke.FalkeCommManager
import edu.nornedor.birds.falke.settings.SettingsData
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

@Deprecated("")
class SettingsInfoDelegateImpl(private val falkeCommManager: FalkeCommManager) : SettingsInfoDelegate {
    /**
     * subscribeOn moves the subscription work onto the RxJava IO scheduler, and the getter builds
     * this stream anew on each read.
     */
    override val settingsInfo: Observable<SettingsData>
        get() = falkeCommManager.getSettingsInfo().subscribeOn(Schedulers.io())

    override fun updateLanguageSettings(settings: SettingsData): Completable = falkeCommManager.updateSettings(settings)
}
