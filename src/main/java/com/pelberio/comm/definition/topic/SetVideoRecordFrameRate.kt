/*
 * Binds the path "/camera/in/setVideoRecordFrameRate" to CameraProperty.VideoRecordFrameRate, and
 * all byte conversion in both directions goes through that type's own deserialize and serialize
 * functions.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object SetVideoRecordFrameRate :
    TopicIn<CameraProperty.VideoRecordFrameRate>(path = "/camera/in/setVideoRecordFrameRate") {
    override fun deserialize(byteArray: ByteArray): CameraProperty.VideoRecordFrameRate =
        CameraProperty.VideoRecordFrameRate.deserialize(byteArray)

    override fun serialize(item: CameraProperty.VideoRecordFrameRate): ByteArray =
        CameraProperty.VideoRecordFrameRate.serialize(item)
}
