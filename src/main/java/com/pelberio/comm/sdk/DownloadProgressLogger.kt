/*
 * Debug-logs each download progress event in its string form as it passes; the stream itself is
 * left unchanged.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.util.filetransfer.FileTransferManager
import com.pelberio.logging.SOLogger

internal class DownloadProgressLogger(private val logger: SOLogger) : (FileTransferManager.DownloadProgress) -> Unit {
    override fun invoke(progress: FileTransferManager.DownloadProgress) {
        logger.d("SDK",  "download progress: $progress")
    }
}
