/*
 * Declares the outgoing thumbnail topic: Data holds a file name, the image bytes and the client
 * identifier they belong to, encoded as MediaProto.ThumbnailWithClientUUID. Data overrides equals,
 * hashCode and toString because the default data class versions treat its ByteArray by reference.
 */
package com.pelberio.comm.definition.topic

import com.google.protobuf.ByteString
import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.TopicOut

object PictureThumbnail : TopicOut<PictureThumbnail.Data>("/picture/out/pictureThumbnail", false) {

    data class Data(
        val fileName: String,
        val data: ByteArray,
        val clientId: ClientIdentifier
    ) {
        /**
         * Compares the image bytes by content, so two Data decoded from the same payload are
         * equal. The default data class equals would compare array references.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Data

            if (fileName != other.fileName) return false
            if (!data.contentEquals(other.data)) return false
            if (clientId != other.clientId) return false

            return true
        }

        /**
         * Uses contentHashCode for the bytes, so Data objects that are equal by content also share
         * a hash code, matching equals.
         */
        override fun hashCode(): Int {
            var result = fileName.hashCode()
            result = 31 * result + data.contentHashCode()
            result = 31 * result + clientId.hashCode()
            return result
        }

        // Prints the array's identity hash and size instead of its contents
        override fun toString(): String {
            return "Data(fileName='$fileName', data=${data.hashCode()} (${data.size} bytes), clientId=$clientId)"
        }
    }

    /**
     * Copies the bytes out of the ByteString and turns the protobuf client id back into a UUID
     * with toUUID.
     */
    override fun deserialize(byteArray: ByteArray): Data {
        val picture = MediaProto.ThumbnailWithClientUUID.parseFrom(byteArray)
        return Data(
            fileName = picture.fileName,
            data = picture.data.toByteArray(),
            clientId = ClientIdentifier(picture.clientId.toUUID()),
        )
    }

    /**
     * ByteString.copyFrom copies the array, so changing item.data later does not alter the built
     * message.
     */
    override fun serialize(item: Data): ByteArray {
        return MediaProto.ThumbnailWithClientUUID.newBuilder()
            .setFileName(item.fileName)
            .setData(ByteString.copyFrom(item.data))
            .setClientId((item.clientId.value).toProtobufBuilder())
            .build().toByteArray()
    }
}
