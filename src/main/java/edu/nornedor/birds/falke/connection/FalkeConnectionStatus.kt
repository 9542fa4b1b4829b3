/*
 * States a connection can report; the SDK mapping yields only Connecting, Connected and
 * Disconnected, and only Connected carries a transport.
 */
package edu.nornedor.birds.falke.connection

sealed class FalkeConnectionStatus {
    object Connecting: FalkeConnectionStatus()
    data class Connected(val type: ConnectionType): FalkeConnectionStatus()
    object Disconnected: FalkeConnectionStatus()
    object Unknown: FalkeConnectionStatus()
    object BluetoothOff: FalkeConnectionStatus()
}
