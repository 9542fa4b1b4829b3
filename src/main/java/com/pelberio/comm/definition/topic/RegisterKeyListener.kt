/*
 * Carries one key code string for the key-listener registration topic, encoded as a
 * KeyListenerParam protobuf message.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn
import com.pelberio.comm.definition.topic.OpenApiProto.KeyListenerParam

object RegisterKeyListener :
    TopicIn<RegisterKeyListener.Params>("/key/in/registerKeyListener") {

    override fun deserialize(byteArray: ByteArray): Params {
        val protoBuf = KeyListenerParam.parseFrom(byteArray)
        // Only keyCode is read, so any other fields that the message carries are dropped.
        return Params(protoBuf.keyCode)
    }

    override fun serialize(item: Params): ByteArray {
        return KeyListenerParam.newBuilder()
            .setKeyCode(item.keyCode)
            .build()
            .toByteArray()
    }

    data class Params(val keyCode: String)
}
