/*
 * Defines the outbound frame-rate status topic. serialize and deserialize both delegate to
 * CameraProperty.VideoRecordFrameRate, which owns the wire format.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut

object VideoRecordFrameRateStatus :
    TopicOut<CameraProperty.VideoRecordFrameRate>("/camera/out/videoRecordFrameRateStatus", true) {
    override fun serialize(item: CameraProperty.VideoRecordFrameRate) =
        CameraProperty.VideoRecordFrameRate.serialize(item)

    override fun deserialize(byteArray: ByteArray) =
        CameraProperty.VideoRecordFrameRate.deserialize(byteArray)
}
