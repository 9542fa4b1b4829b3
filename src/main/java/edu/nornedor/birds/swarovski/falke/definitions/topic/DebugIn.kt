/*
 * Converts debug text for the inbound debug topic between a Params value and protobuf bytes, with
 * serialize and deserialize mirroring each other.
 */
package edu.nornedor.birds.swarovski.falke.definitions.topic

import com.pelberio.comm.definition.TopicIn

/**
 * Topic for inbound debug messages.
 */

object DebugIn : TopicIn<DebugIn.Params>("/merlin/in/debugIn") {

    data class Params(
        val debugMessage: String
    )

    override fun deserialize(byteArray: ByteArray): Params {
        /**
         * parseFrom throws if the bytes are not a valid DebugIn message.
         */
        val proto = DebugInProto.DebugIn.parseFrom(byteArray)
        return Params(debugMessage = proto.debugMessage)
    }

    override fun serialize(item: Params): ByteArray {
        return DebugInProto.DebugIn.newBuilder()
            .setDebugMessage(item.debugMessage)
            .build().toByteArray()
    }
}
