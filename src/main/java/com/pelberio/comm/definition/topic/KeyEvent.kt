/*
 * Defines the outbound key event topic, sent unreliably, and converts KeyEvent.Data to and from
 * OpenApiProto.KeyEventData bytes. Key code and both timestamps are copied unchanged, and the
 * action enum is mapped in each direction.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut

object KeyEvent : TopicOut<KeyEvent.Data>("/key/out/keyEvent", reliable = false) {

    data class Data(
        val keyCode: String,
        val action: KeyAction,
        val downTime: Long,
        val eventTime: Long,
    )

    /**
     * Throws NoWhenBranchMatchedException when the action number has no matching proto constant.
     * No other field is checked, so any key code and times are accepted.
     */
    override fun deserialize(byteArray: ByteArray): Data {
        val protoBuf = OpenApiProto.KeyEventData.parseFrom(byteArray)
        return Data(
            keyCode = protoBuf.keyCode,
            action = when (protoBuf.action ?: throw KotlinNullPointerException("protoBuf.action")) {
                OpenApiProto.KeyAction.Down -> KeyAction.Down
                OpenApiProto.KeyAction.Up -> KeyAction.Up
                OpenApiProto.KeyAction.UNRECOGNIZED -> throw NoWhenBranchMatchedException("unrecognized protoBuf.action")
            },
            downTime = protoBuf.downTime,
            eventTime = protoBuf.eventTime,
        )
    }

    /**
     * Every field is set, so deserializing the result yields an equal Data.
     */
    override fun serialize(item: Data): ByteArray {
        val protoBuf = OpenApiProto.KeyEventData.newBuilder()
            .setKeyCode(item.keyCode)
            .setAction(
                when (item.action) {
                    KeyAction.Down -> OpenApiProto.KeyAction.Down
                    KeyAction.Up -> OpenApiProto.KeyAction.Up
                }
            )
            .setDownTime(item.downTime)
            .setEventTime(item.eventTime)
            .build()
        return protoBuf.toByteArray()
    }
}
