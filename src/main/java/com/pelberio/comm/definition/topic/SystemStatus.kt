/*
 * Turns a status snapshot into protobuf bytes for the retained outbound status topic and back.
 * serialize copies each Data field into a SystemProto.SystemStatusData builder, building the
 * nested temperature message first. deserialize parses the bytes and rebuilds Data, converting the
 * nested message back into Data.Temperature.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut

// basically a serial number, combined with battery level, device temperature readouts and an uptime counter.
object SystemStatus : TopicOut<SystemStatus.Data>("/system/out/status", isRetained = true) {
    data class Data(
        val serialNumber: String,
        val battery: Int,
        val temperature: Temperature,
        val uptime: Int
    ) {
        /**
         * The zero defaults only serve callers that build a Temperature themselves; deserialize
         * always passes both readings explicitly.
         */
        data class Temperature(val cpu: Int = 0, val battery: Int = 0)
    }

    override fun serialize(item: Data): ByteArray = SystemProto.SystemStatusData
        .newBuilder()
        .setSerialNumber(item.serialNumber)
        .setBattery(item.battery)
        .setTemperature(
            SystemProto.SystemStatusData.Temperature
                .newBuilder()
                .setCpu(item.temperature.cpu)
                .setBattery(item.temperature.battery)
                .build()
        )
        .setUptime(item.uptime)
        .build()
        .toByteArray()

    /**
     * parseFrom throws on malformed bytes. Fields absent from the payload come back as the
     * message's default values, not null.
     */
    override fun deserialize(byteArray: ByteArray): Data =
        SystemProto.SystemStatusData.parseFrom(byteArray)
            .let { item ->
                Data(
                    item.serialNumber,
                    item.battery,
                    item.temperature.let { Data.Temperature(it.cpu, it.battery) },
                    item.uptime
                )
            }
}
