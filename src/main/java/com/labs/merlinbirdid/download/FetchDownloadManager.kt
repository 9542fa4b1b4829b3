/*
 * Provides one lazily built Fetch client for queuing file downloads. The first use of fetch builds
 * the configuration. Requests are created to save into the content root folder, and downloads are
 * removed or deleted by id. The photo ID lookup queries the client asynchronously and passes the
 * callback's answer on as an Rx Maybe.
 */
package com.labs.merlinbirdid.download

import com.labs.merlinbirdid.util.BaseApplication
import com.labs.merlinbirdid.util.FileUtil
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.EnqueueAction
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.Status
import io.reactivex.Maybe
import java.io.File
import timber.log.Timber

object FetchDownloadManager {
    const val NOTIFICATION_CHANNEL_ID = "DownloadService"

    /**
     * Fetch Download API
     */

    //fetchConfig
    private val fetchConfig: FetchConfiguration by lazy {
        val appContext = BaseApplication.context
        // Auto start with retry on network gain lets enqueued requests start and resume without
        // extra calls. Files are neither checked for existence nor created at enqueue time.
        FetchConfiguration.Builder(appContext)
            .setDownloadConcurrentLimit(5)
            .enableAutoStart(true)
            .enableFileExistChecks(false)
            .createDownloadFileOnEnqueue(false)
            .setGlobalNetworkType(NetworkType.ALL)
            .enableRetryOnNetworkGain(true)
            .setNotificationManager(
                MerlinFetchNotificationManager(BaseApplication.context)
            )
            .build()
    }

    //fetch instance
    val fetch: Fetch by lazy {
        Fetch.Impl.getInstance(fetchConfig)
    }

    //create download request
    fun createDownloadRequest(
        url: String,
        destFile: String,
        title: String,
        aTag: String,
        action: EnqueueAction = EnqueueAction.REPLACE_EXISTING
    ): Request {
        // With the default REPLACE_EXISTING, a matching existing request is replaced unless the
        // caller passes another action.
        val request = Request(
            url,
            getDownloadDestination(destFile)
        ).apply {
            priority = Priority.HIGH
            networkType = NetworkType.ALL
            enqueueAction = action
            groupId = DownloadService.GROUP_ID
            tag = aTag
        }
        return request
    }

    private fun getDownloadDestination(filename: String): String {
        val appContainerFolder = FileUtil.getContentRootFolder()
        // Only the name part of filename is used, so every download lands directly in the content
        // root folder.
        return File(appContainerFolder, FileUtil.getFileNameOnly(filename)).absolutePath
    }

    fun delete(downloadId: Int) {
        Timber.d("delete(): $downloadId")
        // Fetch's delete drops the download record and its file on disk.
        fetch.delete(downloadId)
    }

    fun remove(downloadId: Int) {
        Timber.d("remove(): $downloadId")
        // Fetch's remove drops only the record and leaves any downloaded file in place.
        fetch.remove(downloadId)
    }

    /**
     * The photo ID model download that is still queued or running (its url is under the photo ID
     * download path), or nothing.
     */
    fun getPhotoIdDownload(): Maybe<Download> {
        return Maybe.create { emitter ->
            fetch.getDownloadsWithStatus(
                listOf(Status.ADDED, Status.QUEUED, Status.DOWNLOADING, Status.PAUSED)
            ) { downloads ->
                val download = downloads.firstOrNull { it.url.contains("/photo_id/") }
                // Only the first matching download is emitted; no match completes the Maybe empty.
                if (download != null) emitter.onSuccess(download) else emitter.onComplete()
            }
        }
    }
}
