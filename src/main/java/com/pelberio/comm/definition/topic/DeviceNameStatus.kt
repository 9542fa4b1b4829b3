/*
 * Publishes the device name on the "/system/out/deviceName" outgoing topic, wrapping the single
 * string in Data and converting it to and from the SystemProto.DeviceName protobuf message.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut

object DeviceNameStatus : TopicOut<DeviceNameStatus.Data>("/system/out/deviceName",
                                                          true) {
    data class Data(val name: String)

    override fun deserialize(byteArray: ByteArray): Data {
        val name = SystemProto.DeviceName.parseFrom(byteArray).name
        return Data(name)
    }

    override fun serialize(item: Data): ByteArray {
        return SystemProto.DeviceName
            .newBuilder()
            .setName(item.name)
            .build()
            .toByteArray()
    }
}
