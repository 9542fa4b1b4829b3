/*
 * Declares the outgoing log level status topic. Data wraps a single integer level, and both
 * methods convert it to and from SystemProto.LogLevelStatusData.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut

object LogLevelStatus: TopicOut<LogLevelStatus.Data>("/system/out/logLevelStatus", true) {
    data class Data(
        val logLevel: Int
    )

    override fun serialize(item: Data): ByteArray {
        return SystemProto.LogLevelStatusData.newBuilder()
            .setLogLevel(item.logLevel)
            .build().toByteArray()
    }

    override fun deserialize(byteArray: ByteArray): Data {
        val logLevelStatusData = SystemProto.LogLevelStatusData.parseFrom(byteArray)
        // The level is passed through as read, with no range check.
        return Data(logLevelStatusData.logLevel)
    }
}
