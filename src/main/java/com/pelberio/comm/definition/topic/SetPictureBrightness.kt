/*
 * Incoming camera topic for picture brightness, whose bytes are built and parsed by
 * PictureBrightness's own serialize and deserialize rather than here.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object SetPictureBrightness : TopicIn<CameraProperty.PictureBrightness>("/camera/in/setPictureBrightness") {

    override fun serialize(item: CameraProperty.PictureBrightness): ByteArray =
        CameraProperty.PictureBrightness.serialize(item)

    override fun deserialize(byteArray: ByteArray): CameraProperty.PictureBrightness =
        CameraProperty.PictureBrightness.deserialize(byteArray)
}
