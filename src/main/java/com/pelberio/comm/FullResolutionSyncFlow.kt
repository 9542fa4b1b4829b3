/*
 * Runs the full-resolution download for one media type once its context is in use. It first
 * publishes pending items as received, then fetches the client identifier, reads the device's file
 * list and loads that list in batches.
 */
package com.pelberio.comm

import com.pelberio.comm.media.MediaType

import io.reactivex.Completable
import io.reactivex.CompletableSource

internal class FullResolutionSyncFlow(
    private val communication: SOCommDeviceCommunication,
    private val mediaType: MediaType
) : (Boolean) -> CompletableSource {
    override fun invoke(isContextInUse: Boolean): CompletableSource {
        return if (!isContextInUse)
            Completable.complete()
        else {
            // Each step starts only after the previous one succeeds. An error anywhere in the
            // chain ends the flow quietly through onErrorComplete.
            communication
                .itemsToMarkAsReceivedBeforeRequesting
                .flatMapCompletable(
                    PublishReceivedItems(communication, mediaType)
                )
                .andThen(
                    communication.api.clientIdentifier.toSingle()
                )
                .flatMap(
                    ClientIdentifierToFileLists(mediaType, communication)
                )
                .flatMapCompletable(
                    BatchedFileNamesLoader(communication, mediaType)
                )
                .onErrorComplete()
        }
    }
}
