/*
 * Binds an outbound camera topic path to CameraProperty.ExposureCompensation and hands byte
 * conversion in both directions to that type's own serialize and deserialize, so the encoding is
 * defined there.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut

object ExposureCompensationStatus :
    TopicOut<CameraProperty.ExposureCompensation>("/camera/out/exposureCompensationStatus", true) {

    override fun serialize(item: CameraProperty.ExposureCompensation): ByteArray {
        return CameraProperty.ExposureCompensation.serialize(item)
    }

    override fun deserialize(byteArray: ByteArray): CameraProperty.ExposureCompensation {
        return CameraProperty.ExposureCompensation.deserialize(byteArray)
    }
}
