/*
 * Maps a request for full pictures to and from the same RequestMediaList message the thumbnail
 * topics use, so only the topic path tells the two requests apart.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.TopicIn

object RequestPictures : TopicIn<RequestPictures.Params>(
    path = "/picture/in/requestPictures"
) {

    override fun deserialize(byteArray: ByteArray): Params {
        val internal = MediaProto.RequestMediaList.parseFrom(byteArray)
        return Params(
            pictures = internal.mediaItemsList.map { Params.Picture(it.fileName) },
            clientId = ClientIdentifier(internal.clientId.toUUID())
        )
    }

    override fun serialize(item: Params): ByteArray = MediaProto.RequestMediaList.newBuilder()
        .addAllMediaItems(item.pictures.map {
            MediaProto.RequestMediaList.MediaItem.newBuilder().setFileName(it.fileName).build()
        })
        .setClientId(item.clientId.value.toProtobufBuilder())
        .build().toByteArray()

    data class Params(
        val pictures: List<Picture>,
        val clientId: ClientIdentifier,
    ) {
        data class Picture(val fileName: String)
    }
}
