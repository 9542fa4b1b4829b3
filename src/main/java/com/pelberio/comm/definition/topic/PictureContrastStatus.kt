/*
 * Declares an outgoing status topic carrying CameraProperty.PictureContrast. Encoding and decoding
 * are handed to PictureContrast itself, so its format changes only there.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut
import com.pelberio.comm.definition.topic.CameraProperty.PictureContrast

object PictureContrastStatus : TopicOut<PictureContrast>("/camera/out/pictureContrastStatus", true) {

    override fun serialize(item: PictureContrast): ByteArray =
        PictureContrast.serialize(item)

    override fun deserialize(byteArray: ByteArray): PictureContrast {
        return PictureContrast.deserialize(byteArray)
    }
}
