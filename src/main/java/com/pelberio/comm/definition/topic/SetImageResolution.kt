/*
 * Camera topic for image resolution; serialize and deserialize pass straight through to
 * ImageResolution's own functions, which keep the byte format.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object SetImageResolution : TopicIn<CameraProperty.ImageResolution>("/camera/in/setImageResolution") {

    override fun serialize(item: CameraProperty.ImageResolution): ByteArray =
        CameraProperty.ImageResolution.serialize(item)

    override fun deserialize(byteArray: ByteArray): CameraProperty.ImageResolution =
        CameraProperty.ImageResolution.deserialize(byteArray)
}
