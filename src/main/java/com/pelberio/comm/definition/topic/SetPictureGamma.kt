/*
 * Incoming camera topic for picture gamma, pairing its path with PictureGamma's own serialize and
 * deserialize, which do all the byte conversion.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object SetPictureGamma : TopicIn<CameraProperty.PictureGamma>("/camera/in/setPictureGamma") {

    override fun serialize(item: CameraProperty.PictureGamma): ByteArray =
        CameraProperty.PictureGamma.serialize(item)

    override fun deserialize(byteArray: ByteArray): CameraProperty.PictureGamma =
        CameraProperty.PictureGamma.deserialize(byteArray)
}
