/*
 * Runs file downloads as a foreground Android service on top of the shared Fetch instance from
 * FetchDownloadManager. A bound client calls download(), which sends its arguments back to the
 * service as a start intent. onStartCommand makes the service foreground and posts those extras as
 * a Bundle to a background HandlerThread, whose handler checks them, deletes any Fetch record with
 * the same request id and enqueues a fresh request. Fetch events come back through one listener,
 * which wraps each Download into a DownloadInfo carrying the title kept in the titles map and
 * passes it to every registered DownloadListener. On completion, cancellation or error the title
 * is dropped, non-completed downloads have their id cleared in PackInstallStateManager, and the
 * service stops once Fetch reports nothing downloading, paused, queued or added.
 */
package com.labs.merlinbirdid.download

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Process
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.labs.merlinbirdid.service.ServiceHelper
import com.labs.merlinbirdid.service.packs.PackInstallStateManager
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.DownloadBlock
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

/** Foreground service which executes downloads in the background through Fetch. */
class DownloadService
    : Service() {

    companion object {

        /**
         * These four keys name the extras of the start intent and also the entries of the Bundle
         * that getBundle hands to the handler thread, so both sides must use the same constants.
         */
        const val DOWNLOAD_URL = "url"
        const val DOWNLOAD_FILE = "file"
        const val DOWNLOAD_TITLE = "title"
        const val DOWNLOAD_TAG = "tag"
        /**
         * Action of the local broadcast sent after a download completes; its extras are
         * EXTRA_DOWNLOAD_ID and DOWNLOAD_FILE.
         */
        const val DOWNLOAD_STATUS_COMPLETED = "com.labs.merlinbirdid.app.DOWNLOAD_STATUS_COMPLETED"
        const val EXTRA_DOWNLOAD_ID = "downloadId"

        const val GROUP_ID = 100
        const val TAG_PACK = "pack"
        const val TAG_BETA_SOUND_ID = "sound_id.beta"

        fun getIntent(context: Context): Intent
        {
            return Intent(context, DownloadService::class.java)
        }

        /**
         * Keeps the text after the last slash, then the text before its first dot:
         * "/data/packs/EU.v2.zip" gives "EU.v2.zip", then "EU". A name with no slash is used
         * whole, and a name with no dot is returned unchanged.
         */
        fun fromFileNameToPackId(name : String) : String
        {
            return name.substringAfterLast("/").substringBefore(".")
        }
    }

    /**
     * Class used for the client Binder.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with IPC.
     */
    inner class LocalBinder : Binder() {
        // Return this instance of DownloadService so clients can call public methods
        val service: DownloadService get() = this@DownloadService
    }

    // Both are null until onCreate starts the handler thread.
    private var serviceLooper: Looper? = null
    private var serviceHandler: ServiceHandler? = null
    private val NOTIFICATION_ID = 100
    private val fetchListener: FetchListener
        by lazy { MyFetchListener() }

    // The first access attaches fetchListener to the shared Fetch. onDestroy detaches it, and
    // reading fetch there also runs this initializer if nothing had used fetch before.
    private val fetch: Fetch
        by lazy {
            val fetch = FetchDownloadManager.fetch
            fetch.addListener(fetchListener)
            fetch
        }

    // One builder on channel "DownloadService" is reused for every startForeground call.
    private val notificationBuilder: NotificationCompat.Builder
        by lazy {
            NotificationCompat.Builder(this@DownloadService, "DownloadService")
                .setGroup(GROUP_ID.toString())
                .setAutoCancel(true)
        }

    interface DownloadListener {

        fun onDownloadStarted(download: DownloadInfo)

        fun onDownloadProgress(download: DownloadInfo)

        fun onDownloadWaiting(download: DownloadInfo)

        fun onDownloadError(download: DownloadInfo)

        fun onDownloadCancelled(download: DownloadInfo)

        fun onDownloadCompleted(download: DownloadInfo)
    }

    // Titles keyed by Fetch request id. They are added when enqueue succeeds, read by the listener
    // callbacks and removed in onDownloadEnd. Writes and removals lock on the map because Fetch
    // callbacks may run on other threads.
    private val titles = mutableMapOf<Int, String>()
    // Each event is delivered while holding this set's lock, so add and remove calls from other
    // threads wait until a delivery finishes. Adding the same listener twice keeps a single entry.
    private val listeners = mutableSetOf<DownloadListener>()

    /**
     * Requests a download; this is the core functionality of the service.
     */
    fun download(url: String, file: String, title: String, tag: String): Int
    {
        Timber.v("download(): $url")
        // The request goes through the service's own start intent instead of calling
        // requestDownload directly. That way the work runs on the handler thread after the service
        // has become foreground, and START_REDELIVER_INTENT can redeliver it.
        val intent = Intent(applicationContext, DownloadService::class.java)
        intent.putExtra(DOWNLOAD_URL, url)
        intent.putExtra(DOWNLOAD_FILE, file)
        intent.putExtra(DOWNLOAD_TITLE, title)
        intent.putExtra(DOWNLOAD_TAG, tag)
        ServiceHelper.startForegroundService(applicationContext, intent)

        // The request is enqueued later on the handler thread, so the Fetch record with this id
        // may not exist yet when the id is returned.
        return getDownloadId(url, file, title, tag)
    }

    /**
     * Registers a listener for download events relayed from the underlying Fetch.
     */
    fun addListener(listener: DownloadListener)
    {
        Timber.v("addListener()")
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: DownloadListener)
    {
        Timber.v("removeListener()")
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    fun cancelDownload(downloadId: Int)
    {
        Timber.d("cancelDownload(): $downloadId")
        // Cancelling fires onCancelled, which ends the download through onDownloadEnd. delete then
        // removes the Fetch record for the id.
        fetch.run {
            cancel(downloadId)
            delete(downloadId)
        }
    }

    private fun requestDownload(url: String, file: String, title: String, tag: String)
    {
        Timber.d("requestDownload(): ($title) $url -> $file - $tag")
        // First try to delete duplicates
        val request = FetchDownloadManager.createDownloadRequest(url, file, title, tag)
        // getDownload answers through a callback. When a record already exists under the same id,
        // it is deleted first, so the new request does not inherit the earlier record.
        fetch.getDownload(request.id) {
            download ->
            download?.run {
                fetch.delete(request.id)
            }
            // This runs inside the callback whether or not a record was found, so enqueue always
            // comes after the lookup.
            enqueueRequest(request, title)
        }
    }


    private fun enqueueRequest(request: Request, title: String)
    {
        // A title is stored only in the success callback. After a failed enqueue there is no
        // titles entry, and the failure is only logged.
        fetch.enqueue(request, { req ->
            Timber.v("enqueueRequest(): enqueued with id = %d", req.id)
            synchronized(titles) { titles.put(req.id, title) }
        }, {
            Timber.e(it.throwable, "enqueueRequest()")
        })
    }

    override fun onCreate()
    {
        Timber.v("onCreate()")
        // A background-priority thread whose looper handles start commands one at a time, in
        // arrival order.
        HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND).apply {
            start()

            // Get the HandlerThread's Looper and use it for our Handler
            serviceLooper = looper
            serviceHandler = ServiceHandler(looper)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int
    {
        Timber.v("onStartCommand(): $intent $flags $startId")
        // download() starts the service through ServiceHelper.startForegroundService. Each command
        // calls startForeground again with the same notification id, so one notification covers
        // all requests.
        startForeground(NOTIFICATION_ID, notificationBuilder.build())
        // If serviceHandler were still null the command would be dropped. Otherwise the extras
        // travel to the handler thread as the message's Bundle.
        serviceHandler?.obtainMessage()?.also { msg ->
            msg.arg1 = startId
            msg.data = getBundle(intent!!)
            serviceHandler?.sendMessage(msg)
        }

        // If we get killed, after returning from here, restart
        return START_REDELIVER_INTENT
    }

    // Copies only the four string extras, so a missing extra becomes a null entry that
    // handleMessage later rejects.
    private fun getBundle(intent: Intent): Bundle
    {
        return Bundle().apply {
            putString(DOWNLOAD_URL, intent.getStringExtra(DOWNLOAD_URL))
            putString(DOWNLOAD_FILE, intent.getStringExtra(DOWNLOAD_FILE))
            putString(DOWNLOAD_TITLE, intent.getStringExtra(DOWNLOAD_TITLE))
            putString(DOWNLOAD_TAG, intent.getStringExtra(DOWNLOAD_TAG))
        }
    }

    /** We don't want to provide interprocess communication.  */
    override fun onBind(intent: Intent): IBinder
    {
        // Returns the LocalBinder, through which same-process clients reach the service object.
        return binder
    }

    /** Handler that receives messages from the thread. */
    private inner class ServiceHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message)
        {
            val url = msg.data.getString(DOWNLOAD_URL)
            val file = msg.data.getString(DOWNLOAD_FILE)
            val title = msg.data.getString(DOWNLOAD_TITLE)
            // When the tag is missing it falls back to the title, then to "": no tag with title
            // "Europe" gives the tag "Europe".
            val tag = msg.data.getString(DOWNLOAD_TAG) ?: title ?: ""
            Timber.d("handleMessage(): $url -> $file")
            // isNotBlank rejects null, "" and whitespace-only strings for url, file and title. The
            // tag is never checked.
            if (StringUtils.isNotBlank(url) && StringUtils.isNotBlank(file) && StringUtils.isNotBlank(title))
            {
                requestDownload(url!!, file!!, title!!, tag)
            }
            else
            {
                Timber.w("""
                    |handleMessage(): skipping download request ->
                    |file = $file
                    |url = $url
                    |title = $title
                    |tag = $tag
                """.trimMargin())
            }
        }
    }


    // Shared end step for the cancelled, error and completed callbacks. It forgets the title, then
    // checks whether the service is still needed.
    private fun onDownloadEnd(download: Download)
    {
        Timber.d("onDownloadEnd()")
        synchronized(titles) {
            titles.remove(download.id)
        }
        // Only downloads that did not complete lose their id in PackInstallStateManager. Completed
        // ones keep that state.
        if (download.status != Status.COMPLETED) clearPackDownloadState(download)
        stopServiceIfNoMoreDownloads()
    }


    private fun stopServiceIfNoMoreDownloads()
    {
        // A download in any of these four statuses keeps the service alive. If one download
        // completes while another is still QUEUED, the list has one entry and the service keeps
        // running.
        val downloadStatuses = listOf(Status.DOWNLOADING, Status.PAUSED, Status.QUEUED, Status.ADDED)
        fetch.getDownloadsWithStatus(downloadStatuses) { downloads ->
            if (downloads.isEmpty())
            {
                Timber.d("stopServiceIfNoMoreDownloads(): no more ongoing downloads, will stop the service")
                stop()
            }
        }
    }

    private fun clearPackDownloadState(download: Download)
    {
        Timber.v("clearPackDownloadState()")
        PackInstallStateManager.getInstance().run {
            clearDownloadId(download.id)
        }
    }

    private fun stop()
    {
        Timber.d("stop()")
        // STOP_FOREGROUND_REMOVE also dismisses the notification before the service stops itself.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    override fun onDestroy()
    {
        Timber.d("onDestroy()")
        // The shared Fetch outlives this service, so the listener is detached here; otherwise it
        // would keep delivering events to a destroyed service.
        fetch.removeListener(fetchListener)
        super.onDestroy()
    }

    // Builds a request only to read its id. Nothing is enqueued.
    private fun getDownloadId(url: String, file: String, title: String, tag: String): Int =
            FetchDownloadManager.createDownloadRequest(url, file, title, tag).id

    private val binder = LocalBinder()

    // Each reported event becomes a fresh DownloadInfo snapshot with progress, byte counts and the
    // error's throwable. The title is null when no entry exists for the id, for example after
    // onDownloadEnd has removed it.
    private inner class MyFetchListener : FetchListener {

        override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int)
        {
            Timber.v("onStarted(): $download")
            val downloadInfo = DownloadInfo(
                    download.url, download.file,
                    titles[download.id],
                    download.progress, download.id,
                    download.downloaded, download.total,
                    download.error.throwable)

            synchronized(listeners) {
                listeners.forEach { listener ->
                    listener.onDownloadStarted(downloadInfo)
                }
            }
        }

        // Both a queued event and a waiting-for-network event go to onDownloadWaiting, and the
        // waitingOnNetwork flag is not passed on.
        override fun onQueued(download: Download, waitingOnNetwork: Boolean)
        {
            Timber.v("onQueued(): $download")
            val downloadInfo = DownloadInfo(
                    download.url, download.file,
                    titles[download.id],
                    download.progress, download.id,
                    download.downloaded, download.total,
                    download.error.throwable)

            synchronized(listeners) {
                listeners.forEach { listener ->
                    listener.onDownloadWaiting(downloadInfo)
                }
            }
        }

        // Reported to listeners as waiting, the same as onQueued.
        override fun onWaitingNetwork(download: Download)
        {
            Timber.v("onWaitingNetwork(): $download")
            val downloadInfo = DownloadInfo(
                    download.url, download.file,
                    titles[download.id],
                    download.progress, download.id,
                    download.downloaded, download.total,
                    download.error.throwable)

            synchronized(listeners) {
                listeners.forEach { listener ->
                    listener.onDownloadWaiting(downloadInfo)
                }
            }
        }

        override fun onAdded(download: Download)
        {
            Timber.v("onAdded(): $download")
        }

        override fun onCancelled(download: Download)
        {
            Timber.v("onDownloadCancelled(): $download")
            val downloadInfo = DownloadInfo(
                    download.url, download.file,
                    titles[download.id],
                    download.progress, download.id,
                    download.downloaded, download.total,
                    download.error.throwable)

            synchronized(listeners) {
                listeners.forEach { listener ->
                    listener.onDownloadCancelled(downloadInfo)
                }
            }

            // Called after notifying listeners, so they still receive the title before
            // onDownloadEnd removes it.
            onDownloadEnd(download)
        }

        override fun onCompleted(download: Download)
        {
            Timber.v("onDownloadCompleted(): $download")
            val downloadInfo = DownloadInfo(
                    download.url, download.file,
                    titles[download.id],
                    download.progress, download.id,
                    download.downloaded, download.total,
                    download.error.throwable)

            synchronized(listeners) {
                listeners.forEach { listener ->
                    listener.onDownloadCompleted(downloadInfo)
                }
            }

            // The broadcast and the listener calls both run before onDownloadEnd, so the title and
            // pack state are still present while they are handled.
            broadcastCompletion(download)
            onDownloadEnd(download)
        }

        private fun broadcastCompletion(download: Download)
        {
            Timber.v("broadcastCompletion()")
            // Only receivers registered with LocalBroadcastManager in this process get the
            // download id and file path.
            Intent().apply {
                action = DOWNLOAD_STATUS_COMPLETED
                putExtra(EXTRA_DOWNLOAD_ID, download.id)
                putExtra(DOWNLOAD_FILE, download.file)
            }.let {
                LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(it)
            }
        }

        override fun onDeleted(download: Download)
        {
            Timber.v("onDeleted(): $download")
        }

        override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int)
        {
            Timber.v("onDownloadBlockUpdated(): $download")
        }

        override fun onError(download: Download, error: Error, throwable: Throwable?)
        {
            Timber.v("onDownloadError(): $download -> $error")
            val downloadInfo = DownloadInfo(
                    download.url, download.file,
                    titles[download.id],
                    download.progress, download.id,
                    download.downloaded, download.total,
                    download.error.throwable)

            synchronized(listeners) {
                listeners.forEach { listener ->
                    listener.onDownloadError(downloadInfo)
                }
            }

            // Ends the download after listeners are told, which also clears its pack download
            // state because its status is not COMPLETED.
            onDownloadEnd(download)
        }

        override fun onPaused(download: Download)
        {
            Timber.v("onPaused(): $download")
        }

        override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long)
        {
            // Progress is the percentage Fetch reports. The ETA and speed arguments are not
            // forwarded to listeners.
            Timber.v("notifyProgress(): ${download.progress}%")
            val downloadInfo = DownloadInfo(
                    download.url, download.file,
                    titles[download.id], download.progress, download.id,
                    download.downloaded, download.total, download.error.throwable)

            synchronized(listeners) {
                listeners.forEach { listener ->
                    listener.onDownloadProgress(downloadInfo)
                }
            }
        }


        override fun onRemoved(download: Download)
        {
            Timber.v("onRemoved(): $download")
        }

        override fun onResumed(download: Download)
        {
            Timber.v("onResumed(): $download")
        }
    }
}
