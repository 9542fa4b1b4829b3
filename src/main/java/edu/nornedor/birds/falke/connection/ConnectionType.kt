/*
 * Transport of an established connection; the SDK's BLE and WIFI map here.
 */
package edu.nornedor.birds.falke.connection

sealed class ConnectionType {
    object Ble: ConnectionType()
    object Wifi: ConnectionType()
}
