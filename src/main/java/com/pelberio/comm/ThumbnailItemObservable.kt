/*
 * Chooses the thumbnail topic for the media type and subscribes to it through the communication
 * API. It turns each thumbnail into a pair of client id and new item, keeps only the pairs for the
 * requested client, and unwraps the item.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.topic.PictureThumbnail
import com.pelberio.comm.definition.topic.VideoThumbnail
import com.pelberio.comm.media.DeviceCommunication
import com.pelberio.comm.media.MediaType
import io.reactivex.ObservableSource
import java.util.UUID

// Emits the new thumbnail items of the given media type that belong to the given client
internal class ThumbnailItemObservable(private val mediaType: MediaType, private val communication: SOCommDeviceCommunication) {
    operator fun invoke(clientIdentifier: UUID): ObservableSource<out DeviceCommunication.NewItemAdded> {
        // Used as an expression, this when must cover every MediaType, so a new type needs its own
        // branch.
        return when (mediaType) {
            MediaType.Picture -> communication.api.subscribeTopic(PictureThumbnail).map { PictureThumbnailToPair(it) }
            MediaType.Video -> communication.api.subscribeTopic(VideoThumbnail).map { VideoThumbnailToPair(it) }
        }
            .filter { it.first.value == clientIdentifier }
            .map { it.second }
    }
}
