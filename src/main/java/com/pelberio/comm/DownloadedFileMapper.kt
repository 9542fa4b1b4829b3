/*
 * Converts a file received through the file API into a downloaded file, carrying over its file and
 * file name unchanged.
 */
package com.pelberio.comm

import com.pelberio.comm.media.DeviceCommunication

internal object DownloadedFileMapper : (SOCommFileApi.ReceivedFile) -> DeviceCommunication.DownloadedFile {

    override fun invoke(receivedFile: SOCommFileApi.ReceivedFile) = with(receivedFile) {
        DeviceCommunication.DownloadedFile(file, fileName)
    }

}
