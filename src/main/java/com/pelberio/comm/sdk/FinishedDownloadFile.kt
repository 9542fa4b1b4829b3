/*
 * Extracts the file from a Finished progress event; any other progress type throws
 * ClassCastException, so filter for Finished first.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.util.filetransfer.FileTransferManager

import java.io.File

internal object FinishedDownloadFile : (FileTransferManager.DownloadProgress) -> File {
    override fun invoke(progress: FileTransferManager.DownloadProgress): File {
        return (progress as FileTransferManager.DownloadProgress.Finished).file
    }
}
