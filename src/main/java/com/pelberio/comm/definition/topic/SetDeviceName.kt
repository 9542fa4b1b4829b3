/*
 * Carries a device name on an incoming system topic by wrapping the string in a
 * SystemProto.DeviceName protobuf message and unwrapping it into Params when bytes arrive.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object SetDeviceName : TopicIn<SetDeviceName.Params>("/system/in/setDeviceName") {

    override fun deserialize(byteArray: ByteArray): Params = SystemProto.DeviceName.parseFrom(byteArray).run {
        Params(name)
    }

    override fun serialize(item: Params): ByteArray = SystemProto.DeviceName.newBuilder()
        .setName(item.name).build().toByteArray()

    data class Params(val name: String)
}
