/*
 * Backs the bubble flag with shared preferences, so each read queries the stored boolean and each
 * write saves it.
 */
package edu.nornedor.birds.merlin.usecase.account

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.labs.merlinbirdid.util.Utilities

class ShowLifeListBubbleUseCaseImpl(context: Context) : ShowLifeListBubbleUseCase {
    private val prefs: SharedPreferences = Utilities.getPrefs(context)

    /**
     * Reads false when the key was never written, so the bubble counts as not yet shown.
     */
    override var listListBubbleAlreadyDisplayed: Boolean
        get() = prefs.getBoolean(PREF_KEY_LIFE_LIST_BUBBLE_DISPLAYED, false)
        set(value) = prefs.edit {
            putBoolean(PREF_KEY_LIFE_LIST_BUBBLE_DISPLAYED, value)
        }

    private companion object {
        /**
         * Renaming this key loses saved flags.
         */
        const val PREF_KEY_LIFE_LIST_BUBBLE_DISPLAYED =
            "account.lifelist.bubble.displayed"
    }
}
