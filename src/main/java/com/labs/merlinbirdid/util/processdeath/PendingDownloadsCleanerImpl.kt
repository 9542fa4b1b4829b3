/*
 * Cancels, deletes and removes every download in the shared Fetch instance. It then drops each
 * default preference whose key starts with packages_download_.
 */
package com.labs.merlinbirdid.util.processdeath

import android.content.Context
import androidx.preference.PreferenceManager
import com.labs.merlinbirdid.download.FetchDownloadManager
import timber.log.Timber

class PendingDownloadsCleanerImpl(context: Context) : PendingDownloadsCleaner {

    private val prefs by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    override fun cleanUpPendingDownloads() {
        Timber.v("cleanUpPendingDownloads()")

        FetchDownloadManager.fetch.run {
            cancelAll()
            deleteAll()
            removeAll()
        }

        prefs.edit().run {
            // Removals go to the editor and take effect only on apply, so the map being iterated
            // is not changed mid-loop.
            for (pref in prefs.all) {
                if (isDownloadPrefKey(pref.key)) {
                    remove(pref.key)
                }
            }

            // apply writes asynchronously and does not report a failure.
            apply()
        }
    }

    private fun isDownloadPrefKey(key: String) = key.startsWith("packages_download_")
}
