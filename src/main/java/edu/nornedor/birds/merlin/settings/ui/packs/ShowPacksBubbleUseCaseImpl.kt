/*
 * Keeps the packs-bubble flag in shared preferences so it survives restarts. The public property
 * forwards every read and write to a private property, which reads and writes the preferences
 * store and returns false when nothing was saved.
 */
package edu.nornedor.birds.merlin.settings.ui.packs

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.labs.merlinbirdid.util.Utilities

class ShowPacksBubbleUseCaseImpl(context: Context) : ShowPacksBubbleUseCase {

    private val prefs: SharedPreferences = Utilities.getPrefs(context)

    private var settingsPacksBubbleDisplayed: Boolean
        get() {
            return prefs.getBoolean(PREF_KEY_SETTINGS_PACKS_BUBBLE_DISPLAYED, false)
        }
        set(value) {
            // The edit extension applies asynchronously by default, but a read right after a write
            // still sees the new value in memory.
            prefs.edit {
                putBoolean(PREF_KEY_SETTINGS_PACKS_BUBBLE_DISPLAYED, value)
            }
        }

    override var packsBubbleAlreadyDisplayed: Boolean
        get() = settingsPacksBubbleDisplayed
        set(value) {
            settingsPacksBubbleDisplayed = value
        }

    private companion object {
        @Deprecated("")
        const val PREF_KEY_SETTINGS_PACKS_BUBBLE_DISPLAYED = "settings_packs_bubble_displayed"
    }
}
