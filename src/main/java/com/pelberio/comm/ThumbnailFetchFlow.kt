/*
 * Takes a list of file names and asks for each one whether its thumbnail should be fetched. It
 * keeps only the names whose answer is true and loads them through ThumbnailLoader. The returned
 * source completes after every load has finished. Any error along the way also ends the flow as a
 * normal completion.
 */
package com.pelberio.comm

import com.pelberio.comm.media.MediaType

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.CompletableSource

internal class ThumbnailFetchFlow(
    private val shouldThumbnailBeFetched: (String) -> Single<Boolean>,
    private val communication: SOCommDeviceCommunication,
    private val mediaType: MediaType
) : (List<String>) -> CompletableSource {
    override fun invoke(list: List<String>): CompletableSource {
        val shouldFetch = ShouldFetchSingle(shouldThumbnailBeFetched)
        val loader = ThumbnailLoader(communication, mediaType)
        // Decisions are requested concurrently, so they may arrive out of list order. Loads then
        // run one at a time in the order the decisions arrive. Loaded items are dropped, because
        // only completion matters here.
        return Flowable.fromIterable(list)
            .flatMapSingle { shouldFetch(it) }
            .filter { FetchFlagSelector(it) }
            .concatMapSingle { loader(it) }
            .ignoreElements()
            .onErrorComplete()
    }
}
