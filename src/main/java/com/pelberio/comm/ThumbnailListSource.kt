/*
 * Supplies the file names whose thumbnails may be fetched. When the context is available, it
 * subscribes to the picture or video list topic, picking the topic by media type. Each payload
 * from that topic is mapped to its file names.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.topic.PictureList
import com.pelberio.comm.definition.topic.VideoList
import com.pelberio.comm.media.MediaType

import io.reactivex.Observable
import io.reactivex.ObservableSource

internal class ThumbnailListSource(
    private val mediaType: MediaType,
    private val communication: SOCommDeviceCommunication
) : (Boolean) -> ObservableSource<out List<String>> {
    override fun invoke(contextAvailable: Boolean): ObservableSource<out List<String>> {
        // The flag picks between a live topic subscription and a one-shot empty result.
        return if (contextAvailable) {
            when (mediaType) {
                MediaType.Picture ->
                    communication.api.subscribeTopic(PictureList)
                        .map { PictureFileNames(it) }

                MediaType.Video ->
                    communication.api.subscribeTopic(VideoList)
                        .map { VideoFileNames(it) }
            }
        } else {
            // A single empty list still gives downstream one value to handle, and that value leads
            // to no fetches.
            Observable.just(emptyList())
        }
    }
}
