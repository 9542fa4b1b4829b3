/*
 * Maps the received-picture topic's Params to and from ReceivedMediaItem protobuf bytes, carrying
 * a file name and a client id; deserialize reverses serialize field for field.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.TopicIn
import com.pelberio.comm.definition.topic.MediaProto.ReceivedMediaItem

object ReceivedPicture : TopicIn<ReceivedPicture.Params>("/picture/in/receivedPicture") {

    override fun deserialize(byteArray: ByteArray): Params {
        // parseFrom throws InvalidProtocolBufferException when the bytes are not a valid message,
        // and nothing here catches it.
        val protoBuf = ReceivedMediaItem.parseFrom(byteArray)
        // The client id arrives as a MediaUUID message, which is rebuilt into a UUID before it is
        // wrapped in ClientIdentifier.
        return Params(
            protoBuf.fileName,
            ClientIdentifier(protoBuf.clientId.toUUID())
        )
    }

    override fun serialize(item: Params): ByteArray {
        return ReceivedMediaItem.newBuilder()
            .setFileName(item.fileName)
            .setClientId(item.clientId.value.toProtobufBuilder())
            .build()
            .toByteArray()
    }

    data class Params(val fileName: String, val clientId: ClientIdentifier)
}
