/*
 * Starts the download service in the foreground for a sound ID model version. It passes the
 * service the source URL, a local file name and a notification title.
 */
package com.labs.merlinbirdid.soundid.usecase

import android.content.Context
import android.content.Intent

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.webservices.WebApiHost
import com.labs.merlinbirdid.download.DownloadService
import com.labs.merlinbirdid.service.ServiceHelper
import com.labs.merlinbirdid.util.SharedPreferenceHelper

import timber.log.Timber

class TriggerSoundIdDownloadUseCaseImpl(private val context: Context) : TriggerSoundIdDownloadUseCase {

    /**
     * A preference flag picks either the test host or the regular host, and in both cases the
     * result is passed through WebApiHost.url.
     */
    private fun getBaseDownloadUrl(): String {
        return if (SharedPreferenceHelper.isPacksFromTestServer()) {
            WebApiHost.url("https://test-packs.example/sound_id/")
        } else {
            WebApiHost.url("https://packs.example/sound_id/")
        }
    }

    override fun download(version: Int) {
        Timber.v("download(): $version")
        val intent = Intent(context, DownloadService::class.java)
        intent.putExtra("url", getDownloadUrl(version))
        intent.putExtra("file", getDownloadFileName(version))
        intent.putExtra("title", context.getString(R.string.soundid_download_notification_title, version))
        ServiceHelper.startForegroundService(context, intent)
    }

    /**
     * Version 7 gives sound_id_v7.zip. The last digit run in the name is the version, which is the
     * form parseModelVersion reads.
     */
    private fun getDownloadFileName(version: Int): String {
        return "sound_id_v$version.zip"
    }

    /**
     * Version 7 appends model_v7.zip to the base URL.
     */
    private fun getDownloadUrl(version: Int): String {
        val downloadUrl = getBaseDownloadUrl() + "model_v$version.zip"
        Timber.v("getDownloadUrl(): $downloadUrl")
        return downloadUrl
    }
}
