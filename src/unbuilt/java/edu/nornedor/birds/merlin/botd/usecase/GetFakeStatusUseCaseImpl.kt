/*
 * Reads two developer flags from default shared preferences, each false when unset; the
 * preferences load lazily on first access.
 */
package edu.nornedor.birds.merlin.botd.usecase

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.labs.merlinbirdid.app.R

class GetFakeStatusUseCaseImpl(
    private val context: Context
) : GetFakeStatusUseCase {
    private val prefs: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Read on every access, so preference changes apply without recreating this object.
     */
    override val usingFakeStatus: Boolean
        get() = prefs.getBoolean(context.getString(R.string.pref_dev_using_fake_status), false)

    override val fakeStatus: Boolean
        get() = prefs.getBoolean(context.getString(R.string.pref_dev_fake_status), false)
}
