/*
 * Keeps the modal-shown flag in shared preferences under one fixed key; until something stores it,
 * the flag reads as false.
 */
package edu.nornedor.birds.merlin.usecase.lifelist

import android.content.Context
import android.content.SharedPreferences

import com.labs.merlinbirdid.util.Utilities

class ShowLifeListModalUseCaseImpl(context: Context) : ShowLifeListModalUseCase {

    private val prefs: SharedPreferences = Utilities.getPrefs(context)

    override var lifeListModalAlreadyDisplayed: Boolean
        get() = prefs.getBoolean(PREF_KEY_LIFE_LIST_MODAL_DISPLAYED, false)
        set(alreadyDisplayed) {
            prefs.edit().apply {
                putBoolean(PREF_KEY_LIFE_LIST_MODAL_DISPLAYED, alreadyDisplayed)
                // The commit is asynchronous, so the getter sees the new value at once while the
                // disk write may finish later.
                apply()
            }
        }

    private companion object {
        const val PREF_KEY_LIFE_LIST_MODAL_DISPLAYED = "lifelist.modal.displayed"
    }
}
