/*
 * Lists the causes a Disconnected status can carry, as singleton cases compared by identity.
 */
package com.labs.merlinbirdid.swarovski.dg

sealed class DgDisconnectedReason {

    object Failure : DgDisconnectedReason()
    object WifiOff : DgDisconnectedReason()
    object NoDgWifi : DgDisconnectedReason()
    object DgDisabledByUser : DgDisconnectedReason()
    object UnsupportedDevice : DgDisconnectedReason()
}
