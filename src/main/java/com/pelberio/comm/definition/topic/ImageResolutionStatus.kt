/*
 * Binds an outbound camera topic path to CameraProperty.ImageResolution and delegates byte
 * conversion in both directions to that type, so the encoding is defined there.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut

object ImageResolutionStatus :
    TopicOut<CameraProperty.ImageResolution>("/camera/out/imageResolutionStatus", true) {

    override fun serialize(item: CameraProperty.ImageResolution): ByteArray {
        return CameraProperty.ImageResolution.serialize(item)
    }

    override fun deserialize(byteArray: ByteArray): CameraProperty.ImageResolution {
        return CameraProperty.ImageResolution.deserialize(byteArray)
    }
}
