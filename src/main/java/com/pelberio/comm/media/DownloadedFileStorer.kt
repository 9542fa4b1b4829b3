/*
 * Handles one downloaded file. It copies the file's contents into local storage, tells the device
 * the file was received, and then deletes the file on disk. Errors from the store or publish steps
 * are logged and swallowed, so the deletion still runs.
 */
package com.pelberio.comm.media

import io.reactivex.Completable
import io.reactivex.CompletableSource
import java.io.FileInputStream

internal class DownloadedFileStorer (
    private val client: AndroidSOCommMediaClient
) : (DeviceCommunication.DownloadedFile) -> CompletableSource {

    override fun invoke(file: DeviceCommunication.DownloadedFile): CompletableSource {
        // Destructuring shadows the parameter name, so later uses of file refer to the on-disk
        // file rather than the DownloadedFile wrapper.
        val (file, fileName) = file

        // The lambda fills the output stream that storage provides; ignoreElement then drops the
        // store's result value.
        return client.localStorageManager.storeMediaItem(fileName) { outputStream ->
            FileInputStream(file).use { fileInputStream ->
                fileInputStream.copyTo(outputStream)
            }
            client.logger.d(client.LOG_TAG, "file content for $fileName written to gallery")
        }
            .ignoreElement()
            .doOnComplete {
                client.logger.d(client.LOG_TAG, "now publishing file received for $fileName")
            }
            .andThen(
                client.deviceCommunication.publishFileReceived(fileName, client.mediaType)
                    .doOnComplete { client.logger.d(client.LOG_TAG, "published file received") }
            )
            .onErrorResumeNext { err ->
                client.logger.e(client.LOG_TAG, "Error in subscribeToFiles: ${err.message}. For now we will not reset the connection state.")
                // Completing here keeps the following delete step reachable after a failure.
                Completable.complete()
            }
            .andThen(
                Completable.fromAction {
                    // Always delete the downloaded file
                    file.delete()
                }
            )
    }
}
