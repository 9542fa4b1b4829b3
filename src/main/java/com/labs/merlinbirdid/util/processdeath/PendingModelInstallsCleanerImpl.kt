/*
 * Sets the photo and sound model installing flags to false in default preferences. It uses a
 * single editor committed asynchronously by apply.
 */
package com.labs.merlinbirdid.util.processdeath

import android.content.Context
import androidx.preference.PreferenceManager
import timber.log.Timber

class PendingModelInstallsCleanerImpl(context: Context) : PendingModelInstallsCleaner {

    private val prefs by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    override fun cleanUpPendingModelInstalls() {
        Timber.v("cleanUpPendingModelInstalls()")

        prefs.edit().run {
            // Stored as false rather than removed, so readers find the key present.
            putBoolean("photoid_flag_installing", false)

            putBoolean("soundid.installing", false)

            apply()
        }
    }
}
