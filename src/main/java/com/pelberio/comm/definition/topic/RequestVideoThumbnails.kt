/*
 * Maps a video thumbnail request to and from a RequestMediaList protobuf message. It reuses the
 * picture topics' wire shape, with videos in place of pictures and its own path.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.TopicIn

object RequestVideoThumbnails : TopicIn<RequestVideoThumbnails.Params>(
    path = "/video/in/requestVideoThumbnails"
) {

    override fun deserialize(byteArray: ByteArray): Params {
        val internal = MediaProto.RequestMediaList.parseFrom(byteArray)
        return Params(
            videos = internal.mediaItemsList.map { Params.Video(it.fileName) },
            clientId = ClientIdentifier(internal.clientId.toUUID())
        )
    }

    override fun serialize(item: Params): ByteArray = MediaProto.RequestMediaList.newBuilder()
        .addAllMediaItems(item.videos.map {
            // Only the file name goes into each media item, in list order. The client UUID is
            // converted separately below.
            MediaProto.RequestMediaList.MediaItem.newBuilder().setFileName(it.fileName).build()
        })
        .setClientId(item.clientId.value.toProtobufBuilder())
        .build().toByteArray()

    data class Params(
        val videos: List<Video>,
        val clientId: ClientIdentifier,
    ) {
        data class Video(val fileName: String)
    }
}
