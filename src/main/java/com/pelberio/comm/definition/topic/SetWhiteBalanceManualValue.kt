/*
 * Associates the path "/camera/in/setWhiteBalanceManualValue" with
 * CameraProperty.WhiteBalanceManualValue, and encoding and decoding both delegate unchanged to
 * that type's own serialize and deserialize functions.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object SetWhiteBalanceManualValue : TopicIn<CameraProperty.WhiteBalanceManualValue>(path = "/camera/in/setWhiteBalanceManualValue") {
    override fun deserialize(byteArray: ByteArray): CameraProperty.WhiteBalanceManualValue =
        CameraProperty.WhiteBalanceManualValue.deserialize(byteArray)

    override fun serialize(item: CameraProperty.WhiteBalanceManualValue): ByteArray =
        CameraProperty.WhiteBalanceManualValue.serialize(item)
}
