/*
 * Persists the info-modal flag in the SharedPreferences from Utilities.getPrefs, so it outlives
 * this instance.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.usecase

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.labs.merlinbirdid.util.Utilities

class ShowInfoModalUseCaseImpl(
    context: Context
) : ShowInfoModalUseCase {

    private companion object {

        const val PREF_KEY_BOTD_INFO_MODAL_DISPLAYED = "botd_info_modal_displayed"
    }

    private val prefs: SharedPreferences = Utilities.getPrefs(context)

    /**
     * Reads false until a value is written under the key.
     */
    override var infoModalAlreadyDisplayed: Boolean
        get() = prefs.getBoolean(PREF_KEY_BOTD_INFO_MODAL_DISPLAYED, false)
        set(value) {
            // edit applies asynchronously by default, but a following get still sees the new
            // value.
            prefs.edit {
                putBoolean(PREF_KEY_BOTD_INFO_MODAL_DISPLAYED, value)
            }
        }
}
