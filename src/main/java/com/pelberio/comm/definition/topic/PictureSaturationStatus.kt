/*
 * Declares an outgoing status topic carrying CameraProperty.PictureSaturation. Encoding and
 * decoding are handed to PictureSaturation itself, so its format changes only there.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut
import com.pelberio.comm.definition.topic.CameraProperty.PictureSaturation

object PictureSaturationStatus : TopicOut<PictureSaturation>("/camera/out/pictureSaturationStatus", true) {

    override fun serialize(item: PictureSaturation): ByteArray =
        PictureSaturation.serialize(item)

    override fun deserialize(byteArray: ByteArray): PictureSaturation {
        return PictureSaturation.deserialize(byteArray)
    }
}
