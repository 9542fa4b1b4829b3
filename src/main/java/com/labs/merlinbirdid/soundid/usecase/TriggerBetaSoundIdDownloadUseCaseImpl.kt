/*
 * Starts a foreground DownloadService for a versioned Sound ID package. The version number goes
 * into the remote URL, the local file name and the notification title.
 */
package com.labs.merlinbirdid.soundid.usecase

import android.content.Context
import android.content.Intent

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.webservices.WebApiHost
import com.labs.merlinbirdid.download.DownloadService
import com.labs.merlinbirdid.service.ServiceHelper

import edu.nornedor.birds.merlin.sound.soundid.usecase.TriggerBetaSoundIdDownloadUseCase

import timber.log.Timber

class TriggerBetaSoundIdDownloadUseCaseImpl(
  private val context: Context
) : TriggerBetaSoundIdDownloadUseCase {

  /**
   * Resolved once per instance through WebApiHost. getDownloadUrl appends the file name with no
   * separator, so the base has to end in a slash.
   */
  private val baseDownloadUrl = WebApiHost.url("https://test-packs.example/sound_id/")

  override fun download(version: Int) {
    Timber.v("download(): $version")
    // The extra keys url, file and title must match the keys DownloadService reads.
    val intent = Intent(context, DownloadService::class.java).apply {
      putExtra("url", getDownloadUrl(version))
      putExtra("file", getDownloadFileName(version))
      putExtra("title", context.getString(R.string.soundid_download_notification_title, version))
    }
    ServiceHelper.startForegroundService(context, intent)
  }

  private fun getDownloadFileName(version: Int): String {
    return "sound_id_v$version.zip"
  }

  private fun getDownloadUrl(version: Int): String {
    // For version 3, the remote name is sound_id_android_v3.zip, while the saved file is named
    // sound_id_v3.zip.
    val downloadUrl = baseDownloadUrl + "sound_id_android_v$version.zip"
    Timber.v("getDownloadUrl(): $downloadUrl")
    return downloadUrl
  }

}
