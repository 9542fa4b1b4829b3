/*
 * A side-effect callback that logs each downloaded file at debug level through the client's logger
 * and returns nothing.
 */
package com.pelberio.comm.media

internal class DownloadedFileLogger(
    private val client: AndroidSOCommMediaClient
) : (DeviceCommunication.DownloadedFile) -> Unit {

    override fun invoke(file: DeviceCommunication.DownloadedFile) {
        client.logger.d(client.LOG_TAG, "api.fileApi.subscribeToFiles() emitted item: $file")
    }
}
