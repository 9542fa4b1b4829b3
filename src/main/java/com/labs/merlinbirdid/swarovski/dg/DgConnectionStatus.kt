/*
 * Models a connection state as a closed set of cases that fromValue builds from an integer code;
 * only Disconnected carries data, an optional reason.
 */
package com.labs.merlinbirdid.swarovski.dg

sealed class DgConnectionStatus {

    object Unknown : DgConnectionStatus()
    object Connecting : DgConnectionStatus()
    object Connected : DgConnectionStatus()
    data class Disconnected(val reason: DgDisconnectedReason? = null) : DgConnectionStatus()

    companion object {
        /**
         * Codes 1 to 8 map to fixed cases; code 3 gives a Disconnected with no reason, and any
         * other code, such as 0 or 9, yields Unknown.
         */
        fun fromValue(value: Int) = when (value) {
            1 -> Connected
            2 -> Connecting
            3 -> Disconnected()
            4 -> Disconnected(DgDisconnectedReason.Failure)
            5 -> Disconnected(DgDisconnectedReason.WifiOff)
            6 -> Disconnected(DgDisconnectedReason.NoDgWifi)
            7 -> Disconnected(DgDisconnectedReason.UnsupportedDevice)
            8 -> Disconnected(DgDisconnectedReason.DgDisabledByUser)
            else -> Unknown
        }
    }
}
