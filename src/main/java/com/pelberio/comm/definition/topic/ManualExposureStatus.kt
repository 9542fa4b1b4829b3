/*
 * Declares an outgoing status topic whose payload is CameraProperty.ManualExposure. Both methods
 * delegate to that type's own serialize and deserialize, so the wire format is defined there.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut
import com.pelberio.comm.definition.topic.CameraProperty.ManualExposure

object ManualExposureStatus : TopicOut<ManualExposure>("/camera/out/manualExposureStatus", true) {

    override fun serialize(item: ManualExposure): ByteArray =
        ManualExposure.serialize(item)

    override fun deserialize(byteArray: ByteArray): ManualExposure {
        return ManualExposure.deserialize(byteArray)
    }
}
