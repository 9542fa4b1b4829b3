package com.pelberio.comm.sdk

import com.pelberio.comm.util.filetransfer.FileTransferManager

/**
 * True only for Finished, so intermediate progress updates are dropped.
 */
internal object DownloadFinishedPredicate : (FileTransferManager.DownloadProgress) -> Boolean {
    override fun invoke(it: FileTransferManager.DownloadProgress): Boolean {
        return it is FileTransferManager.DownloadProgress.Finished
    }
}
