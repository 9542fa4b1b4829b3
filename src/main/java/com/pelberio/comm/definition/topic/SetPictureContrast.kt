/*
 * Routes picture contrast on an incoming camera topic; serialize and deserialize forward to
 * PictureContrast's own functions, which hold the byte format.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object SetPictureContrast : TopicIn<CameraProperty.PictureContrast>("/camera/in/setPictureContrast") {

    override fun serialize(item: CameraProperty.PictureContrast): ByteArray =
        CameraProperty.PictureContrast.serialize(item)

    override fun deserialize(byteArray: ByteArray): CameraProperty.PictureContrast =
        CameraProperty.PictureContrast.deserialize(byteArray)
}
