/*
 * Associates the path "/camera/in/setVideoRecordResolution" with
 * CameraProperty.VideoRecordResolution, and encoding and decoding both delegate unchanged to that
 * type's own serialize and deserialize functions.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object SetVideoRecordResolution :
    TopicIn<CameraProperty.VideoRecordResolution>(path = "/camera/in/setVideoRecordResolution") {
    override fun deserialize(byteArray: ByteArray): CameraProperty.VideoRecordResolution =
        CameraProperty.VideoRecordResolution.deserialize(byteArray)

    override fun serialize(item: CameraProperty.VideoRecordResolution): ByteArray =
        CameraProperty.VideoRecordResolution.serialize(item)
}
