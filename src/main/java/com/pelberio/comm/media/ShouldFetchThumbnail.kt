/*
 * Decides for each file name whether a thumbnail is needed by reading the current local media
 * items and passing them to the client's shouldThumbnailBeFetched check.
 */
package com.pelberio.comm.media

import io.reactivex.Single

internal class ShouldFetchThumbnail (
    private val client: AndroidSOCommMediaClient
) : (String) -> Single<Boolean> {

    override fun invoke(fileName: String): Single<Boolean> {
        return client.localStorageManager
            .getMediaItems()
            .map { localMediaItems ->
                client.shouldThumbnailBeFetched(localMediaItems, fileName)
            }
    }
}
