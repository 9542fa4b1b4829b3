/*
 * Carries a time zone string on an incoming system topic, packing it into the single timeZone
 * field of a SetDeviceTimeZoneParams protobuf message and reading that field back into Params.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object SetDeviceTimeZone : TopicIn<SetDeviceTimeZone.Params>("/system/in/setDeviceTimezone") {

    override fun serialize(item: Params): ByteArray = SystemProto.SetDeviceTimeZoneParams.newBuilder()
        .setTimeZone(item.timeZone)
        .build()
        .toByteArray()

    override fun deserialize(byteArray: ByteArray): Params {
        return Params(
            SystemProto.SetDeviceTimeZoneParams.parseFrom(byteArray).timeZone
        )
    }

    data class Params(val timeZone: String)
}
