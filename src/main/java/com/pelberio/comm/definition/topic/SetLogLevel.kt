/*
 * Carries a numeric log level on an incoming system topic by wrapping the Int in a
 * SetLogLevelParams protobuf message and unwrapping it into Params when bytes arrive.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object SetLogLevel : TopicIn<SetLogLevel.Params>("/system/in/setLogLevel") {

    override fun serialize(item: Params): ByteArray = SystemProto.SetLogLevelParams.newBuilder()
        .setLogLevel(item.logLevel)
        .build()
        .toByteArray()

    override fun deserialize(byteArray: ByteArray): Params {
        return SystemProto.SetLogLevelParams.parseFrom(byteArray).run {
            Params(logLevel)
        }
    }

    data class Params (
        val logLevel: Int
    )
}
