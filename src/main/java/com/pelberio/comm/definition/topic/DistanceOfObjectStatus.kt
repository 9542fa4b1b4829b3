/*
 * Reports one integer distance for the object at the image centre on an outgoing topic, converting
 * Data to and from the DistanceOfObjectStatusData protobuf message.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut

/**
 * Outputs the distance of the object centred in the image
 */
 object DistanceOfObjectStatus :
    TopicOut<DistanceOfObjectStatus.Data>("/sensor/out/distanceOfObject",
                                          false) {
    /**
     * No unit or range is enforced here, so whatever integer the message carries is passed through
     * unchanged.
     */
    data class Data(
            /** distance of the object */
            val distance: Int)

    override fun deserialize(byteArray: ByteArray): Data {
        val data = OpenApiProto.DistanceOfObjectStatusData
            .parseFrom(byteArray)
        return Data(data.distance)
    }

    override fun serialize(item: Data): ByteArray {
        return OpenApiProto.DistanceOfObjectStatusData
            .newBuilder()
            .setDistance(item.distance)
            .build()
            .toByteArray()
    }
}
