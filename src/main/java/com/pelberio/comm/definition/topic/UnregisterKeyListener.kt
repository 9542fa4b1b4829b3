/*
 * Defines the inbound topic for unregistering a key listener. Its single key code string
 * round-trips through a KeyListenerParam protobuf message.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object UnregisterKeyListener : TopicIn<UnregisterKeyListener.Params>("/key/in/unregisterKeyListener") {
    data class Params(val keyCode: String)
    override fun serialize(item: Params): ByteArray {
        return OpenApiProto.KeyListenerParam.newBuilder()
                .setKeyCode(item.keyCode)
                .build()
                .toByteArray()
    }

    override fun deserialize(byteArray: ByteArray): Params {
        // Only the key code is copied into Params.
        return Params(OpenApiProto.KeyListenerParam.parseFrom(byteArray).keyCode)
    }
}
