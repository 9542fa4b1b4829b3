/*
 * Reads the nugget update time from default shared preferences, where it is stored as epoch
 * seconds under a string-resource key.
 */
package edu.nornedor.birds.merlin.nuggets.usecase

import android.content.Context
import androidx.preference.PreferenceManager
import edu.nornedor.birds.merlin.nuggets.R
import java.time.Instant

class GetNuggetUpdateTimestampUseCaseImpl(
    private val context: Context,
): GetNuggetUpdateTimestampUseCase {
    private val prefs by lazy { PreferenceManager.getDefaultSharedPreferences(context) }

    override fun getTimestamp(): Instant {
        val prefKey = context.getString(R.string.pref_key_nugget_update_timestamp)
        // With nothing stored, the default of 0 yields Instant.EPOCH.
        return Instant.ofEpochSecond(prefs.getLong(prefKey, 0))
    }
}
