// Stand-in for the Fetch 2 download library (not served on Maven Central): only what the app calls.
package com.tonyodev.fetch2core

/** One byte range of a download; this stand-in downloads each file as a single block. */
data class DownloadBlock(
    val downloadId: Int,
    val blockPosition: Int,
    val startByte: Long,
    val endByte: Long,
    val downloadedBytes: Long
)
