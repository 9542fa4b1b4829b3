/*
 * Wraps a list of strings in a Completable that, when subscribed, publishes the list to the
 * client's thumbnailListFromRemoteDeviceRelay.
 */
package com.pelberio.comm.media

import io.reactivex.Completable
import io.reactivex.CompletableSource

internal class ThumbnailListSource(
    private val client: AndroidSOCommMediaClient
) : (List<String>) -> CompletableSource {

    override fun invoke(list: List<String>) = Completable.fromAction {
        client.thumbnailListFromRemoteDeviceRelay.accept(list)
    }
}
