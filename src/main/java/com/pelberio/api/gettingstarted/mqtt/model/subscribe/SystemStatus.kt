/*
 * Models a device status report covering identity, connected client counts, clock, temperature,
 * battery, version, storage, load, timeout, debug and log level; SerializedName maps the shorter
 * JSON keys onto these property names.
 */
package com.pelberio.api.gettingstarted.mqtt.model.subscribe

import com.google.gson.annotations.SerializedName
import com.pelberio.api.gettingstarted.mqtt.model.enums.Version

import org.threeten.bp.ZonedDateTime

data class SystemStatus(
    val serialNumber: String = "",
    @SerializedName("numMQTTClients")
    val numberOfMQTTClients: Int = 0,
    @SerializedName("numRTPClients")
    val numberOfRTPClients: Int = 0,
    val dateTime: ZonedDateTime = ZonedDateTime.now(),
    val volume: Int = 0,
    val temperature: Temperature = Temperature(),
    val battery: Int = 0,
    val version: Version = Version(),
    @SerializedName("free_space")
    val freeSpace: Int = 0,
    val uptime: Int = 0,
    @SerializedName("cpuload")
    val cpuLoad: Int = 0,
    val timeout: TimeOut = TimeOut(),
    @SerializedName("acc_interval")
    val accelerometerInterval: Int = 0,
    val debug: Debug = Debug(),
    val logLevel: LogLevel = LogLevel.none,
)
