/*
 * Reads this app's process exit history and returns only the newest record later than the one last
 * returned. It stores that record's timestamp through LongPreference in default shared
 * preferences.
 */
package com.labs.merlinbirdid.util.processdeath

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.labs.merlinbirdid.core.util.preferences.delegates.LongPreference
import timber.log.Timber

class AppExitInfoManagerImpl(context: Context) : AppExitInfoManager {

    /**
     * Resolved lazily; getSystemService can return null, and then lastExitInfo is null.
     */
    private val activityManager by lazy {
        ContextCompat.getSystemService(context, ActivityManager::class.java)
    }

    private val prefs by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    private var lastExitTimestamp: Long by LongPreference(
        prefs,
        "timestamp.lastExit"
    )

    // Newest exit record not seen before; its timestamp is remembered for the next call
    override val lastExitInfo: ApplicationExitInfo? @RequiresApi(Build.VERSION_CODES.R)
    get() =
        activityManager
            ?.getHistoricalProcessExitReasons(null, 0, 0)
            ?.filter { it.timestamp > lastExitTimestamp }
            ?.maxByOrNull {
                Timber.v("getReasonLastExit(): $lastExitTimestamp")
                it.timestamp
            }?.also {
                // Each read writes the timestamp, so a second read gives null until a newer exit
                // occurs. Example: with 1000 stored and records at 900, 1200 and 1500, 1500 is
                // returned and stored.
                lastExitTimestamp = it.timestamp

                Timber.v("getReasonLastExit(): $it")
            }
}
