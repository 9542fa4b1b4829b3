/*
 * Binds the path "/camera/in/setWhiteBalanceMode" to CameraProperty.WhiteBalanceMode, and passes
 * byte conversion in both directions to that type's own deserialize and serialize.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object SetWhiteBalanceMode : TopicIn<CameraProperty.WhiteBalanceMode>(path = "/camera/in/setWhiteBalanceMode") {
    override fun deserialize(byteArray: ByteArray): CameraProperty.WhiteBalanceMode =
        CameraProperty.WhiteBalanceMode.deserialize(byteArray)

    override fun serialize(item: CameraProperty.WhiteBalanceMode): ByteArray =
        CameraProperty.WhiteBalanceMode.serialize(item)
}
