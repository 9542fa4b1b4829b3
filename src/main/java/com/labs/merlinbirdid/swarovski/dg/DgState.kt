/*
 * Holds whether the DG is active along with its connection status, and derives the connection
 * flags from that status; isAvailable needs the DG to be both active and connected.
 */
package com.labs.merlinbirdid.swarovski.dg

import com.labs.merlinbirdid.swarovski.dg.DgConnectionStatus.Connected
import com.labs.merlinbirdid.swarovski.dg.DgConnectionStatus.Connecting
import com.labs.merlinbirdid.swarovski.dg.DgConnectionStatus.Disconnected
import com.labs.merlinbirdid.swarovski.dg.DgConnectionStatus.Unknown

data class DgState(
    val isActive: Boolean = false,
    val connStatus: DgConnectionStatus = Unknown
) {

    /**
     * True when the DG is active and connected.
     */
    val isAvailable: Boolean
        get() = isActive && isConnected

    /**
     * Unknown counts as connecting, so a default DgState reports isConnecting as true.
     */
    val isConnecting: Boolean
        get() = connStatus is Connecting || connStatus is Unknown

    val isConnected: Boolean
        get() = connStatus is Connected

    val isDisconnected: Boolean
        get() = connStatus is Disconnected
}
