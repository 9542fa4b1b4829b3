/*
 * Persists whether the offline intro modal has been shown as one boolean in the preferences from
 * Utilities.getPrefs. It reads false until a value has been written.
 */
package edu.nornedor.birds.merlin.packs.usecase

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.labs.merlinbirdid.util.Utilities

/**
 * User has seen offline birds intro modal
 */
internal class ShowOfflineIntroModalUseCaseImpl(context: Context) : ShowOfflineIntroModalUseCase {

    private companion object {
        @Deprecated("Replaced by region pack")
        const val PREF_KEY_OFFLINE_INTRO_MODAL_DISPLAYED = "offline.birds.intro.modal.displayed"
    }

    private val prefs: SharedPreferences = Utilities.getPrefs(context)

    override var introModalAlreadyDisplayed: Boolean
        get() = prefs.getBoolean(PREF_KEY_OFFLINE_INTRO_MODAL_DISPLAYED, false)
        set(value) {
            // The core-ktx edit block applies by default, so the write is not committed
            // synchronously before the setter returns.
            prefs.edit {
                putBoolean(PREF_KEY_OFFLINE_INTRO_MODAL_DISPLAYED, value)
            }
        }
}
