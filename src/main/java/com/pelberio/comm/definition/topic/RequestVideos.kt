/*
 * Maps a request for full videos to and from a RequestMediaList message. deserialize reads back
 * exactly the file names and client UUID that serialize writes.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.TopicIn

object RequestVideos : TopicIn<RequestVideos.Params>(path = "/video/in/requestVideos") {

    override fun deserialize(byteArray: ByteArray): Params {
        val internal = MediaProto.RequestMediaList.parseFrom(byteArray)
        return Params(
            videos = internal.mediaItemsList.map { Params.Video(it.fileName) },
            clientId = ClientIdentifier(internal.clientId.toUUID())
        )
    }

    override fun serialize(item: Params): ByteArray = MediaProto.RequestMediaList.newBuilder()
        .addAllMediaItems(item.videos.map {
            MediaProto.RequestMediaList.MediaItem.newBuilder().setFileName(it.fileName).build()
        })
        .setClientId(item.clientId.value.toProtobufBuilder())
        .build().toByteArray()

    /**
     * Holds the file names in request order together with the requesting client's identifier.
     */
    data class Params(
        val videos: List<Video>,
        val clientId: ClientIdentifier,
    ) {
        data class Video(val fileName: String)
    }
}
