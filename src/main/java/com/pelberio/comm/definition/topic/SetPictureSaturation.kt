/*
 * Names the incoming camera path for picture saturation and defers the byte format in both
 * directions to PictureSaturation's own serialize and deserialize.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object SetPictureSaturation : TopicIn<CameraProperty.PictureSaturation>("/camera/in/setPictureSaturation") {

    override fun serialize(item: CameraProperty.PictureSaturation): ByteArray =
        CameraProperty.PictureSaturation.serialize(item)

    override fun deserialize(byteArray: ByteArray): CameraProperty.PictureSaturation =
        CameraProperty.PictureSaturation.deserialize(byteArray)
}
