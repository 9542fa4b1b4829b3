package com.pelberio.comm.util

/**
 * Where the device is reached. The device's own addresses are the defaults; the system property
 * `device.host` (with `device.mqtt.port`, `device.dg.port`, `device.scp.port`) points the app at
 * another machine instead, such as the device stand-in in stubs/device.
 */
object DeviceHost {

    fun host(default: String): String =
        System.getProperty("device.host")?.takeIf { it.isNotBlank() } ?: default

    fun port(name: String, default: Int): Int =
        System.getProperty("device.$name.port")?.toIntOrNull() ?: default

    val mqttPort: Int get() = port("mqtt", 1883)

    val scpPort: Int get() = port("scp", 1122)
}
