/*
 * Publishes the device time zone as a plain string on an outgoing topic, converting Data to and
 * from SystemProto.DeviceTimeZoneStatusData; the string is passed through without being checked as
 * a time zone identifier.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut

object DeviceTimeZoneStatus : TopicOut<DeviceTimeZoneStatus.Data>("/system/out/deviceTimeZoneStatus",
                                                                   true) {
    data class Data(val timeZone: String)

    override fun serialize(item: Data): ByteArray {
        return SystemProto.DeviceTimeZoneStatusData
            .newBuilder()
            .setTimeZone(item.timeZone)
            .build()
            .toByteArray()
    }

    override fun deserialize(byteArray: ByteArray): Data {
        val timeZone = SystemProto.DeviceTimeZoneStatusData.parseFrom(byteArray).timeZone
        return Data(timeZone)
    }
}
