/*
 * Turns a context-in-use flag into a stream of file names for the configured media type,
 * subscribing to the picture or video list topic only when the flag is true.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.topic.PictureList
import com.pelberio.comm.definition.topic.VideoList
import com.pelberio.comm.media.MediaType

import io.reactivex.Observable
import io.reactivex.ObservableSource

internal class AvailableItemsForContextInUse(
    private val mediaType: MediaType,
    private val communication: SOCommDeviceCommunication
) : (Boolean) -> ObservableSource<out List<String>> {

    /**
     * False returns an observable that never emits, completes or fails, so nothing is delivered
     * and the stream stays open rather than ending.
     */
    override fun invoke(isContextInUse: Boolean): ObservableSource<out List<String>> =
        if (isContextInUse) when (mediaType) {

            MediaType.Picture -> communication.api.subscribeTopic(PictureList)
                .map(PictureListFileNames)

            MediaType.Video -> communication.api.subscribeTopic(VideoList)
                .map(VideoListFileNames)

        } else Observable.never<List<String>>()

}
