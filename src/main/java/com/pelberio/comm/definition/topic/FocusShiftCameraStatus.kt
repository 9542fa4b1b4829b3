/*
 * Defines an outbound camera topic that carries a horizontal and a vertical focus shift, copying
 * Data field by field into and out of a protobuf message.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut

object FocusShiftCameraStatus :
    TopicOut<FocusShiftCameraStatus.Data>("/camera/out/focusShiftCamera", false) {

    override fun serialize(item: Data): ByteArray {
        return OpenApiProto.FocusShiftCameraStatusData
            .newBuilder()
            .setShiftHorizontal(item.shiftHorizontal)
            .setShiftVertical(item.shiftVertical)
            .build()
            .toByteArray()
    }

    override fun deserialize(byteArray: ByteArray): Data {
        // parseFrom throws on malformed bytes, and a field absent from the message reads back as
        // zero.
        val data = OpenApiProto.FocusShiftCameraStatusData.parseFrom(byteArray)

        return Data(
            data.shiftHorizontal,
            data.shiftVertical
        )
    }

    data class Data(
        val shiftHorizontal: Int,
        val shiftVertical: Int
    )
}
