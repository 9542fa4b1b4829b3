/*
 * Defines the outbound resolution status topic. serialize and deserialize both delegate to
 * CameraProperty.VideoRecordResolution, which owns the wire format.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut

object VideoRecordResolutionStatus :
    TopicOut<CameraProperty.VideoRecordResolution>("/camera/out/videoRecordResolutionStatus", true) {
    override fun serialize(item: CameraProperty.VideoRecordResolution) =
        CameraProperty.VideoRecordResolution.serialize(item)

    override fun deserialize(byteArray: ByteArray) =
        CameraProperty.VideoRecordResolution.deserialize(byteArray)
}
