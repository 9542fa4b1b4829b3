/*
 * Keeps the flag for the bird-of-the-day info modal in the app's shared preferences. The flag
 * reads as false until it has been set.
 */
package edu.nornedor.birds.merlin.botd.usecase

import android.content.Context
import android.content.SharedPreferences
import com.labs.merlinbirdid.util.Utilities

internal class ShowInfoModalUseCaseImpl(context: Context) : ShowInfoModalUseCase {

    private val prefs: SharedPreferences = Utilities.getPrefs(context)

    override var infoModalAlreadyDisplayed: Boolean
        get() =
            prefs.getBoolean(PREF_KEY_BOTD_INFO_MODAL_DISPLAYED, false)
        set(alreadyDisplayed: Boolean) {
            with(prefs.edit()) {
                putBoolean(PREF_KEY_BOTD_INFO_MODAL_DISPLAYED, alreadyDisplayed)
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a read right after the set already sees the new value.
                apply()
            }
        }

    private companion object {
        const val PREF_KEY_BOTD_INFO_MODAL_DISPLAYED = "botd_info_modal_displayed"
    }

}
