/*
 * Defines the outbound status topic for the manual white balance value. Both directions delegate
 * to CameraProperty.WhiteBalanceManualValue, which owns the format.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut

object WhiteBalanceManualValueStatus :
    TopicOut<CameraProperty.WhiteBalanceManualValue>("/camera/out/whiteBalanceManualValueStatus", true) {
    override fun serialize(item: CameraProperty.WhiteBalanceManualValue) =
        CameraProperty.WhiteBalanceManualValue.serialize(item)

    override fun deserialize(byteArray: ByteArray) =
        CameraProperty.WhiteBalanceManualValue.deserialize(byteArray)
}
