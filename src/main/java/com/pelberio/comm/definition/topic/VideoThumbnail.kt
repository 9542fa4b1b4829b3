/*
 * Defines the outbound thumbnail topic. Data holds a file name, the image bytes and a client
 * identifier, and is sent as a ThumbnailWithClientUUID protobuf message with the UUID split into
 * two 64-bit halves.
 */
package com.pelberio.comm.definition.topic

import com.google.protobuf.ByteString
import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.TopicOut

object VideoThumbnail : TopicOut<VideoThumbnail.Data>("/video/out/videoThumbnail", false) {
    /**
     * A data class compares ByteArray fields by reference, so two thumbnails with equal bytes
     * would be unequal without the overrides below.
     */
    data class Data(val fileName: String, val data: ByteArray, val clientId: ClientIdentifier) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Data

            if (fileName != other.fileName) return false
            if (!data.contentEquals(other.data)) return false
            if (clientId != other.clientId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = fileName.hashCode()
            result = 31 * result + data.contentHashCode()
            result = 31 * result + clientId.hashCode()
            return result
        }

        override fun toString(): String {
            // Prints the array's identity hash and size instead of its bytes, which keeps log
            // lines short.
            return "Data(fileName='$fileName', data=${data.hashCode()} (${data.size} bytes), clientId=$clientId)"
        }
    }

    override fun serialize(item: Data): ByteArray {
        return MediaProto.ThumbnailWithClientUUID.newBuilder()
                .setFileName(item.fileName)
                .setData(ByteString.copyFrom(item.data))
                .setClientId(item.clientId.value.toProtobufBuilder()).build()
                .toByteArray()
    }

    override fun deserialize(byteArray: ByteArray): Data {
        val message = MediaProto.ThumbnailWithClientUUID.parseFrom(byteArray)
        return Data(message.fileName, message.data.toByteArray(), ClientIdentifier(message.clientId.toUUID()))
    }
}
