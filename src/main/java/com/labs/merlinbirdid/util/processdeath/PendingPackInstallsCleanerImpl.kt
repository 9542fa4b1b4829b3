/*
 * Marks the taxon update as not in progress. It also removes every default preference whose key
 * starts with package_installing_, all in one editor committed by apply.
 */
package com.labs.merlinbirdid.util.processdeath

import android.content.Context
import androidx.preference.PreferenceManager
import timber.log.Timber

class PendingPackInstallsCleanerImpl(context: Context) : PendingPackInstallsCleaner {

    private val prefs by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    override fun cleanUpPendingPackInstalls() {
        Timber.v("cleanUpPendingPackInstalls()")

        prefs.edit().run {
            putBoolean("taxon_update_in_progress", false)

            // taxon_update_in_progress does not match the prefix, so this loop leaves the false
            // value put above intact.
            for (pref in prefs.all) {
                if (isPackInstallPrefKey(pref.key)) {
                    remove(pref.key)
                }
            }

            apply()
        }
    }

    private fun isPackInstallPrefKey(key: String) =
        key.startsWith("package_installing_")
}
