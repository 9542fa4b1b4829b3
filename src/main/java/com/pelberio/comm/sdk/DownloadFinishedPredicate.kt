/*
 * True only for a Finished progress event, so filters using it drop every other progress update.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.util.filetransfer.FileTransferManager

internal object DownloadFinishedPredicate : (FileTransferManager.DownloadProgress) -> Boolean {
    override fun invoke(progress: FileTransferManager.DownloadProgress): Boolean {
        return progress is FileTransferManager.DownloadProgress.Finished
    }
}
