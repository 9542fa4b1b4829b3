/*
 * Converts SDK connection states and transport enums into this package's types; both whens are
 * exhaustive expressions, so a new SDK state or transport fails to compile until mapped here.
 */
@file:JvmName("FalkeConnectionStatusKt")

package edu.nornedor.birds.falke.connection

import com.pelberio.comm.SOCommOutsideAPI

fun SOCommOutsideAPI.ConnectionState.toFalkeConnectionStatus(): FalkeConnectionStatus {
    return when(this) {
        is SOCommOutsideAPI.ConnectionState.Connected -> FalkeConnectionStatus.Connected(
            connectionType.toType()
        )
        is SOCommOutsideAPI.ConnectionState.Connecting -> FalkeConnectionStatus.Connecting
        is SOCommOutsideAPI.ConnectionState.Disconnected -> FalkeConnectionStatus.Disconnected
    }
}

/**
 * Maps BLE to Ble and WIFI to Wifi, so a Connected(BLE) state becomes Connected(Ble).
 */
fun com.pelberio.comm.definition.ConnectionType.toType(): ConnectionType {
    return when(this) {
        com.pelberio.comm.definition.ConnectionType.BLE -> ConnectionType.Ble
        com.pelberio.comm.definition.ConnectionType.WIFI -> ConnectionType.Wifi
    }
}
