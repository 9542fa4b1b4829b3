/*
 * Declares an outgoing status topic carrying CameraProperty.PictureBrightness. Encoding and
 * decoding are handed to PictureBrightness itself, so its format changes only there.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut
import com.pelberio.comm.definition.topic.CameraProperty.PictureBrightness

object PictureBrightnessStatus : TopicOut<PictureBrightness>("/camera/out/pictureBrightnessStatus", true) {

    override fun serialize(item: PictureBrightness): ByteArray =
        PictureBrightness.serialize(item)

    override fun deserialize(byteArray: ByteArray): PictureBrightness {
        return PictureBrightness.deserialize(byteArray)
    }
}
