/*
 * Reports the display width and height in pixels on an outgoing topic, mapping the two integers
 * one to one onto the DisplayResolutionStatusData protobuf message in each direction.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut

/**
 * Provides the current resolution of the device
 */
 object DisplayResolutionStatus :
    TopicOut<DisplayResolutionStatus.Data>("/display/out/displayResolutionStatus",
                                           false) {
    data class Data(
            /** display width in pixels */
            val width: Int,
            /** display height in pixels */
            val height: Int)

    /**
     * A round trip keeps both values: Data(1920, 1080) serializes and deserializes to a Data equal
     * to it, because data classes compare by field.
     */
    override fun deserialize(byteArray: ByteArray): Data {
        val data = OpenApiProto.DisplayResolutionStatusData
            .parseFrom(byteArray)
        return Data(data.width,
                    data.height)
    }

    override fun serialize(item: Data): ByteArray {
        return OpenApiProto.DisplayResolutionStatusData
            .newBuilder()
            .setWidth(item.width)
            .setHeight(item.height)
            .build()
            .toByteArray()
    }
}
