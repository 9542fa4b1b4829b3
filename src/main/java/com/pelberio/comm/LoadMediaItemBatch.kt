/*
 * Adapts the communication's batch loader into a function over one batch of file names. The media
 * type and client identifier are fixed at construction.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.media.MediaType

import io.reactivex.CompletableSource

internal class LoadMediaItemBatch(
    private val communication: SOCommDeviceCommunication,
    private val mediaType: MediaType,
    private val clientIdentifier: ClientIdentifier
) : (List<String>) -> CompletableSource {
    override fun invoke(mediaItemListBatch: List<String>): CompletableSource {
        return communication.loadMediaItemBatch(
            mediaType,
            clientIdentifier,
            mediaItemListBatch
        )
    }
}
