// Stand-in for the Fetch 2 download library (not served on Maven Central): only what the app calls.
package com.tonyodev.fetch2

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.tonyodev.fetch2core.DownloadBlock
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Downloads URLs to files over HTTP(S), up to the configured number at a time, and reports every
 * change of state to the listeners. Callbacks and listeners run on the main thread. Downloads are
 * kept in memory for the life of the process.
 */
interface Fetch {
    fun enqueue(request: Request, func: Func<Request>? = null, func2: Func<Error>? = null): Fetch
    fun getDownload(id: Int, func2: Func2<Download>): Fetch
    fun getDownloads(func: Func<List<Download>>): Fetch
    fun getDownloadsWithStatus(statuses: List<Status>, func: Func<List<Download>>): Fetch
    /** Stops a waiting or running download; it stays listed as CANCELLED. */
    fun cancel(id: Int): Fetch
    /** Stops a download and drops it from the list; its file stays on disk. */
    fun remove(id: Int): Fetch
    /** Stops a download, drops it from the list and deletes its file. */
    fun delete(id: Int): Fetch
    fun cancelAll(): Fetch
    fun removeAll(): Fetch
    fun deleteAll(): Fetch
    fun addListener(listener: FetchListener): Fetch
    fun removeListener(listener: FetchListener): Fetch

    companion object Impl {
        @JvmStatic
        fun getInstance(fetchConfiguration: FetchConfiguration): Fetch = FetchImpl(fetchConfiguration)
    }
}

private class FetchImpl(private val config: FetchConfiguration) : Fetch {

    private class Record(val request: Request) {
        @Volatile var status = Status.ADDED
        @Volatile var downloaded = 0L
        @Volatile var total = -1L
        @Volatile var error = Error.NONE
        @Volatile var stopped = false
        @Volatile var task: Future<*>? = null
        @Volatile var connection: HttpURLConnection? = null

        fun snapshot() = Download(
            request.id, request.url, request.file, request.groupId, request.tag,
            status, downloaded, total, error
        )
    }

    private val records = LinkedHashMap<Int, Record>()
    private val listeners = CopyOnWriteArraySet<FetchListener>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val executor: ExecutorService = Executors.newFixedThreadPool(config.concurrentLimit) { runnable ->
        Thread(runnable, "fetch-download").apply { isDaemon = true }
    }

    /**
     * Only the url and file of the request are read here; its priority, network type and enqueue
     * action are ignored. Each call therefore replaces a download with the same id, and downloads
     * start in the order they are submitted. Fetch, by contrast, orders its queue by priority and
     * holds a download until its network type is available.
     */
    override fun enqueue(request: Request, func: Func<Request>?, func2: Func<Error>?): Fetch {
        val url = try {
            URL(request.url)
        } catch (e: IOException) {
            val error = Error("REQUEST_NOT_SUCCESSFUL", e)
            mainHandler.post { func2?.call(error) }
            return this
        }
        if (config.createFileOnEnqueue) {
            File(request.file).apply { parentFile?.mkdirs() }.createNewFile()
        }
        val record = Record(request)
        val replaced = synchronized(records) { records.put(request.id, record) }
        replaced?.let {
            stop(it)
            File(it.request.file).takeIf { _ -> it.request.file != request.file }?.delete()
            it.status = Status.DELETED
            report(it) { listener, download -> listener.onDeleted(download) }
        }
        report(record) { listener, download -> listener.onAdded(download) }
        record.status = Status.QUEUED
        report(record) { listener, download -> listener.onQueued(download, false) }
        mainHandler.post { func?.call(request) }
        if (config.autoStart) {
            record.task = executor.submit { download(record, url) }
        }
        return this
    }

    private fun download(record: Record, url: URL) {
        if (record.stopped) return
        record.status = Status.DOWNLOADING
        report(record) { listener, download ->
            listener.onStarted(download, listOf(block(download)), 1)
        }
        try {
            val file = File(record.request.file)
            file.parentFile?.mkdirs()
            val connection = (url.openConnection() as HttpURLConnection).apply {
                connectTimeout = TIMEOUT_MS
                readTimeout = TIMEOUT_MS
                instanceFollowRedirects = true
            }
            record.connection = connection
            if (record.stopped) return
            val code = connection.responseCode
            if (code !in 200..299) {
                throw HttpException(code, record.request.url)
            }
            record.total = connection.contentLengthLong
            val start = SystemClock.elapsedRealtime()
            var lastReport = start
            // Each attempt rewrites the file from its first byte, and this stub sends no Range
            // header and never pauses. Fetch can continue a partial download from where it
            // stopped.
            connection.inputStream.use { input ->
                FileOutputStream(file).use { output ->
                    val buffer = ByteArray(BUFFER_SIZE)
                    while (!record.stopped) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        record.downloaded += read
                        val now = SystemClock.elapsedRealtime()
                        if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                            lastReport = now
                            val bytesPerSecond = record.downloaded * 1000 / (now - start).coerceAtLeast(1)
                            val eta = if (record.total > 0 && bytesPerSecond > 0) {
                                (record.total - record.downloaded) * 1000 / bytesPerSecond
                            } else {
                                -1L
                            }
                            report(record) { listener, download ->
                                listener.onDownloadBlockUpdated(download, block(download), 1)
                                listener.onProgress(download, eta, bytesPerSecond)
                            }
                        }
                    }
                }
            }
            if (record.stopped) return
            if (record.total < 0) record.total = record.downloaded
            if (record.downloaded < record.total) {
                throw IOException("Connection closed after ${record.downloaded} of ${record.total} bytes")
            }
            record.status = Status.COMPLETED
            report(record) { listener, download -> listener.onCompleted(download) }
        } catch (e: Exception) {
            if (record.stopped) return
            val reason = when (e) {
                is HttpException -> if (e.code == 404) "HTTP_NOT_FOUND" else "REQUEST_NOT_SUCCESSFUL"
                is java.net.UnknownHostException -> "UNKNOWN_HOST"
                is java.net.SocketTimeoutException -> "CONNECTION_TIMED_OUT"
                else -> "UNKNOWN_IO_ERROR"
            }
            record.error = Error(reason, e)
            record.status = Status.FAILED
            // A failed download stays FAILED because nothing retries it, not even when the network
            // returns, whereas Fetch can retry failed downloads when the network comes back if
            // that is enabled.
            report(record) { listener, download -> listener.onError(download, download.error, e) }
        } finally {
            record.connection?.disconnect()
            record.connection = null
        }
    }

    private class HttpException(val code: Int, url: String) : IOException("HTTP $code for $url")

    private fun block(download: Download) =
        DownloadBlock(download.id, 0, 0, download.total, download.downloaded)

    private fun stop(record: Record) {
        record.stopped = true
        record.task?.cancel(true)
        record.connection?.disconnect()
    }

    private fun isActive(record: Record) =
        record.status == Status.ADDED || record.status == Status.QUEUED ||
            record.status == Status.DOWNLOADING || record.status == Status.PAUSED

    override fun cancel(id: Int): Fetch {
        val record = synchronized(records) { records[id] } ?: return this
        if (isActive(record)) {
            stop(record)
            record.status = Status.CANCELLED
            report(record) { listener, download -> listener.onCancelled(download) }
        }
        return this
    }

    override fun remove(id: Int): Fetch {
        val record = synchronized(records) { records.remove(id) } ?: return this
        stop(record)
        record.status = Status.REMOVED
        report(record) { listener, download -> listener.onRemoved(download) }
        return this
    }

    override fun delete(id: Int): Fetch {
        val record = synchronized(records) { records.remove(id) } ?: return this
        stop(record)
        File(record.request.file).delete()
        record.status = Status.DELETED
        report(record) { listener, download -> listener.onDeleted(download) }
        return this
    }

    private fun ids() = synchronized(records) { records.keys.toList() }

    override fun cancelAll() = apply { ids().forEach { cancel(it) } }

    override fun removeAll() = apply { ids().forEach { remove(it) } }

    override fun deleteAll() = apply { ids().forEach { delete(it) } }

    override fun getDownload(id: Int, func2: Func2<Download>): Fetch {
        val download = synchronized(records) { records[id]?.snapshot() }
        mainHandler.post { func2.call(download) }
        return this
    }

    override fun getDownloads(func: Func<List<Download>>): Fetch {
        val downloads = synchronized(records) { records.values.map { it.snapshot() } }
        mainHandler.post { func.call(downloads) }
        return this
    }

    override fun getDownloadsWithStatus(statuses: List<Status>, func: Func<List<Download>>): Fetch {
        val downloads = synchronized(records) {
            records.values.filter { it.status in statuses }.map { it.snapshot() }
        }
        mainHandler.post { func.call(downloads) }
        return this
    }

    override fun addListener(listener: FetchListener) = apply { listeners.add(listener) }

    override fun removeListener(listener: FetchListener) = apply { listeners.remove(listener) }

    /** Hands a snapshot of [record] to the notification manager and the listeners, on the main thread. */
    private fun report(record: Record, event: (FetchListener, Download) -> Unit) {
        val download = record.snapshot()
        mainHandler.post {
            config.notificationManager?.postDownloadUpdate(download)
            listeners.forEach { event(it, download) }
        }
    }

    private companion object {
        const val TIMEOUT_MS = 20_000
        const val BUFFER_SIZE = 64 * 1024
        const val PROGRESS_INTERVAL_MS = 500L
    }
}
