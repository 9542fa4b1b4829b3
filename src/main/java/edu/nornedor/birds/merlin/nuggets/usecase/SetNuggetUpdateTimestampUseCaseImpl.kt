/*
 * Stores the nugget update time in default shared preferences under the same string-resource key
 * the getter reads, keeping only whole epoch seconds.
 */
package edu.nornedor.birds.merlin.nuggets.usecase

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import edu.nornedor.birds.merlin.nuggets.R
import java.time.Instant

class SetNuggetUpdateTimestampUseCaseImpl(
    private val context: Context,
): SetNuggetUpdateTimestampUseCase {
    private val prefs by lazy { PreferenceManager.getDefaultSharedPreferences(context) }

    override fun setTimestamp(timestamp: Instant) {
        // With commit = false the edit is applied asynchronously, so this returns before the write
        // reaches disk.
        prefs.edit(commit = false) {
            val prefKey = context.getString(R.string.pref_key_nugget_update_timestamp)
            putLong(
                prefKey,
                timestamp.epochSecond,
            )
        }
    }
}
