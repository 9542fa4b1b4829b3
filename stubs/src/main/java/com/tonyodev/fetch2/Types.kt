// Stand-in for the Fetch 2 download library (not served on Maven Central): only what the app calls.
package com.tonyodev.fetch2

enum class Status { ADDED, QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED, REMOVED, DELETED }

enum class Priority { LOW, NORMAL, HIGH }

/** Only ALL is used: downloads run on any network. */
enum class NetworkType { ALL }

/** What enqueue does when a download with the same id exists: REPLACE_EXISTING drops the old one first. */
enum class EnqueueAction { REPLACE_EXISTING }

/** Why a download failed ([NONE] while it has not), with the cause. */
data class Error(val reason: String, val throwable: Throwable? = null) {
    companion object {
        @JvmField val NONE = Error("NONE")
    }
}

/** Callback with a result. */
fun interface Func<R> {
    fun call(result: R)
}

/** Callback with a result that may be absent. */
fun interface Func2<R> {
    fun call(result: R?)
}

/** A download request; its id is the same for the same url and file. */
class Request(val url: String, val file: String) {
    val id: Int = url.hashCode() * 31 + file.hashCode()
    var priority: Priority = Priority.NORMAL
    var networkType: NetworkType = NetworkType.ALL
    var enqueueAction: EnqueueAction = EnqueueAction.REPLACE_EXISTING
    var groupId: Int = 0
    var tag: String? = null
}

/**
 * A snapshot of a download's state at the moment it was reported. [progress] is a percentage,
 * -1 while the total size is unknown; [total] is -1 while unknown.
 */
data class Download(
    val id: Int,
    val url: String,
    val file: String,
    val group: Int,
    val tag: String?,
    val status: Status,
    val downloaded: Long,
    val total: Long,
    val error: Error
) {
    val progress: Int
        get() = when {
            total > 0 -> ((downloaded * 100) / total).toInt()
            status == Status.COMPLETED -> 100
            else -> -1
        }
}

interface FetchListener {
    fun onAdded(download: Download)
    fun onQueued(download: Download, waitingOnNetwork: Boolean)
    fun onWaitingNetwork(download: Download)
    fun onStarted(download: Download, downloadBlocks: List<com.tonyodev.fetch2core.DownloadBlock>, totalBlocks: Int)
    fun onDownloadBlockUpdated(download: Download, downloadBlock: com.tonyodev.fetch2core.DownloadBlock, totalBlocks: Int)
    fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long)
    fun onPaused(download: Download)
    fun onResumed(download: Download)
    fun onCompleted(download: Download)
    fun onError(download: Download, error: Error, throwable: Throwable?)
    fun onCancelled(download: Download)
    fun onRemoved(download: Download)
    fun onDeleted(download: Download)
}
