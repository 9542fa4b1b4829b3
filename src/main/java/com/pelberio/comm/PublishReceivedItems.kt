/*
 * Publishes a list of file names as received for one media type, one publish after another, then
 * pauses before the caller continues.
 */
package com.pelberio.comm

import com.pelberio.comm.media.MediaType

import io.reactivex.Completable
import io.reactivex.CompletableSource

import java.util.concurrent.TimeUnit

internal class PublishReceivedItems(
    private val communication: SOCommDeviceCommunication,
    private val mediaType: MediaType
) : (List<String>) -> CompletableSource {
    override fun invoke(itemsToPublishAsReceived: List<String>): CompletableSource {
        // An empty list completes immediately, with no publishes and no pause.
        return if (itemsToPublishAsReceived.isEmpty()) {
            Completable.complete()
        } else {
            // Publish every item as received, then wait 500 ms before continuing
            Completable
                .concat(
                    itemsToPublishAsReceived.map { communication.publishFileReceived(it, mediaType) }
                )
                .andThen(Completable.timer(500, TimeUnit.MILLISECONDS))
        }
    }
}
