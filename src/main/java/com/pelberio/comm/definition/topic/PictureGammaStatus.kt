/*
 * Declares an outgoing status topic carrying CameraProperty.PictureGamma. Encoding and decoding
 * are handed to PictureGamma itself, so its format changes only there.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut
import com.pelberio.comm.definition.topic.CameraProperty.PictureGamma

object PictureGammaStatus : TopicOut<PictureGamma>("/camera/out/pictureGammaStatus", true) {

    override fun serialize(item: PictureGamma): ByteArray =
        PictureGamma.serialize(item)

    override fun deserialize(byteArray: ByteArray): PictureGamma {
        return PictureGamma.deserialize(byteArray)
    }
}
