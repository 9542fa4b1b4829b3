/*
 * Backs the prototype flag with the default shared preferences, stored under a key taken from a
 * string resource, and reads false when no value is stored.
 */
package edu.nornedor.birds.merlin.usecase

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.util.preferences.PreferenceDelegate

class PrototypePrefsUseCaseImpl(private val context: Context) : PrototypePrefsUseCase {

    private val prefs: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * The key string is resolved once, when the instance is built, and reads go through
     * PreferenceDelegate.
     */
    override val isEnabled: Boolean by PreferenceDelegate(
        preferences = prefs,
        key = context.getString(R.string.preference_enable_prototypes),
        defaultValue = false
    )

}
