/*
 * Converts debug text for the outbound debug topic between a Data value and protobuf bytes, with
 * serialize and deserialize mirroring each other.
 */
package edu.nornedor.birds.swarovski.falke.definitions.topic

import com.pelberio.comm.definition.TopicOut

/**
 * Topic to receive debug information.
 */

object DebugOut : TopicOut<DebugOut.Data>("/merlin/out/debugOut", true) {

    data class Data(
        val debugMessage: String
    )

    override fun deserialize(byteArray: ByteArray): Data {
        /**
         * Malformed bytes make parseFrom throw rather than return partial data.
         */
        val proto = DebugOutProto.DebugOut.parseFrom(byteArray)
        return Data(debugMessage = proto.debugMessage)
    }

    override fun serialize(item: Data): ByteArray {
        return DebugOutProto.DebugOut.newBuilder()
            .setDebugMessage(item.debugMessage)
            .build().toByteArray()
    }

}
