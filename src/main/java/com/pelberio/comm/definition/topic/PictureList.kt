/*
 * Declares the outgoing picture list topic, encoded as MediaProto.MediaList. serialize builds one
 * MediaItem per Picture in list order, and deserialize turns each item back into a Picture, so the
 * list order is kept both ways.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut

object PictureList : TopicOut<PictureList.Data>("/picture/out/pictureList", true) {

    data class Data(
        val pictures: List<Picture>
    ) {
        data class Picture(
            val fileName: String
        )
    }

    /**
     * Reads only fileName from each item. An empty payload parses to a message with no items and
     * yields an empty pictures list.
     */
    override fun deserialize(byteArray: ByteArray): Data {
        return Data(
            pictures = MediaProto.MediaList.parseFrom(byteArray).mediaItemsOrBuilderList.map { mediaItem ->
                Data.Picture(
                    fileName = mediaItem.fileName
                )
            },
        )
    }

    /**
     * An empty pictures list encodes to a MediaList with no items.
     */
    override fun serialize(item: Data): ByteArray {
        return MediaProto.MediaList
            .newBuilder()
            .addAllMediaItems(
                item.pictures.map { picture ->
                    MediaProto.MediaList.MediaItem.newBuilder()
                        .setFileName(picture.fileName)
                        .build()
                },
            )
            .build()
            .toByteArray()
    }
}
