/*
 * Turns a connection flag into work. While connected, it listens for thumbnail items from the
 * device: full-resolution images are stored locally and then acknowledged to the device, and all
 * other items go to the thumbnail manager. While disconnected, it completes at once.
 */
package com.pelberio.comm.media

import io.reactivex.Completable
import io.reactivex.CompletableSource

internal class ConnectedThumbnailSource (
    private val client: AndroidSOCommMediaClient
) : (Boolean) -> CompletableSource {

    override fun invoke(isConnected: Boolean): CompletableSource {
        return if (isConnected) {
            client.deviceCommunication.thumbnailReceivedObservable(client.mediaType)
                .flatMapCompletable { newItemAdded ->
                    if (newItemAdded.isFullResolutionImage) {
                        // The acknowledgement is sent only after the store succeeds; a storage
                        // error skips it and fails the whole flatMapCompletable stream.
                        client.localStorageManager.storeMediaItem(newItemAdded.fileName, NewItemDataWriter(newItemAdded))
                            .ignoreElement()
                            .andThen(client.deviceCommunication.publishFileReceived(newItemAdded.fileName, client.mediaType))
                    } else {
                        client.availableThumbnailsManager.onThumbnailDownloaded(newItemAdded)
                    }
                }
        } else {
            Completable.complete()
        }
    }
}
