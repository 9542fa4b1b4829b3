/*
 * Incoming camera topic for exposure compensation, forwarding both byte conversions to
 * ExposureCompensation's own serialize and deserialize so both directions use one encoding.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object SetExposureCompensation : TopicIn<CameraProperty.ExposureCompensation>("/camera/in/setExposureCompensation") {

    override fun serialize(item: CameraProperty.ExposureCompensation): ByteArray =
        CameraProperty.ExposureCompensation.serialize(item)

    override fun deserialize(byteArray: ByteArray): CameraProperty.ExposureCompensation =
        CameraProperty.ExposureCompensation.deserialize(byteArray)
}
