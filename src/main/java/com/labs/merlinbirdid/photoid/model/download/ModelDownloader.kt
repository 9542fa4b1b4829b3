/*
 * Builds a model file name and its URL from a version number and hands both to DownloadService as
 * intent extras. The server is chosen by reading a preference on each call.
 */
package com.labs.merlinbirdid.photoid.model.download

import android.content.Context
import android.content.Intent
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.webservices.WebApiHost
import com.labs.merlinbirdid.download.DownloadService
import androidx.core.content.ContextCompat
import com.labs.merlinbirdid.util.AppConstants
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import timber.log.Timber

/**
 * Asks the download service for the photo ID model zip of one version (model_v<version>.zip on the
 * content host). The finished download is installed by PhotoIdModelManager.install.
 */
class ModelDownloader(private val context: Context) {

    fun download(version: Int) {
        Timber.v("download(): $version")
        // Int concatenation writes the version in decimal with no padding, so version 7 gives
        // MODEL_PREFIX + "7" + MODEL_EXTENSION. The same name serves as the URL tail and as the
        // local file name.
        val fileName = AppConstants.MODEL_PREFIX + version + AppConstants.MODEL_EXTENSION
        val intent = Intent(context, DownloadService::class.java)
        intent.putExtra(DownloadService.DOWNLOAD_URL, getBaseDownloadUrl() + fileName)
        intent.putExtra(DownloadService.DOWNLOAD_FILE, fileName)
        intent.putExtra(DownloadService.DOWNLOAD_TITLE, context.getString(R.string.photoid_home_button_label))
        // From Android 8 on, a service started this way has to call startForeground soon after it
        // starts, or the system stops it.
        ContextCompat.startForegroundService(context, intent)
    }

    private fun getBaseDownloadUrl(): String {
        // Read at call time, so changing the test-server setting affects the next download only
        // and not one already running.
        return if (SharedPreferenceHelper.isPacksFromTestServer()) {
            WebApiHost.url("https://test-content.example/photo_id/")
        } else {
            WebApiHost.url("https://content.example/photo_id/")
        }
    }
}
