/*
 * Binds the path "/camera/in/setPictureSharpness" to CameraProperty.PictureSharpness, and passes
 * byte conversion in both directions to that type's own deserialize and serialize functions.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object SetPictureSharpness :
    TopicIn<CameraProperty.PictureSharpness>(path = "/camera/in/setPictureSharpness") {
    override fun deserialize(byteArray: ByteArray): CameraProperty.PictureSharpness =
        CameraProperty.PictureSharpness.deserialize(byteArray)

    override fun serialize(item: CameraProperty.PictureSharpness): ByteArray =
        CameraProperty.PictureSharpness.serialize(item)
}
