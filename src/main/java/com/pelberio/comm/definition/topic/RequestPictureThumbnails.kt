/*
 * Maps a thumbnail request for named pictures to and from a RequestMediaList protobuf message on
 * its own inbound topic path. serialize and deserialize mirror each other, so a round trip keeps
 * the file names in list order along with the client UUID.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.TopicIn

object RequestPictureThumbnails : TopicIn<RequestPictureThumbnails.Params>(
    path = "/picture/in/requestPictureThumbnails"
) {

    override fun deserialize(byteArray: ByteArray): Params {
        // Malformed bytes make parseFrom throw instead of returning partial data.
        val internal = MediaProto.RequestMediaList.parseFrom(byteArray)
        return Params(
            pictures = internal.mediaItemsOrBuilderList.map { Params.Picture(it.fileName) },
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
        val clientId: ClientIdentifier
    ) {
        data class Picture(val fileName: String)
    }
}
