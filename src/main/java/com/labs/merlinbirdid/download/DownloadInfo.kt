/*
 * Holds one download's url and target file, plus optional title, progress, id, byte counts and
 * error.
 */
package com.labs.merlinbirdid.download

data class DownloadInfo(
    val url: String,
    val file: String,
    val title: String?,
    val progress: Int?,
    val downloadId: Int?,
    val bytesDownloaded: Long?,
    val bytesTotal: Long?,
    val error: Throwable?
)
