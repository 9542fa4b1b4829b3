/*
 * Defines the outbound white balance mode status topic. Both directions delegate to
 * CameraProperty.WhiteBalanceMode, which owns the wire format.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut

object WhiteBalanceModeStatus :
    TopicOut<CameraProperty.WhiteBalanceMode>("/camera/out/whiteBalanceModeStatus", true) {
    override fun serialize(item: CameraProperty.WhiteBalanceMode) =
        CameraProperty.WhiteBalanceMode.serialize(item)

    override fun deserialize(byteArray: ByteArray) =
        CameraProperty.WhiteBalanceMode.deserialize(byteArray)
}
