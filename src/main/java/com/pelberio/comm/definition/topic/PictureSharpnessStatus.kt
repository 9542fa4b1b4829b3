/*
 * Declares an outgoing status topic carrying CameraProperty.PictureSharpness. Encoding and
 * decoding are handed to PictureSharpness itself, so its format changes only there.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut
import com.pelberio.comm.definition.topic.CameraProperty.PictureSharpness

object PictureSharpnessStatus : TopicOut<PictureSharpness>("/camera/out/pictureSharpnessStatus", true) {

    override fun serialize(item: PictureSharpness): ByteArray =
        PictureSharpness.serialize(item)

    override fun deserialize(byteArray: ByteArray): PictureSharpness {
        return PictureSharpness.deserialize(byteArray)
    }
}
