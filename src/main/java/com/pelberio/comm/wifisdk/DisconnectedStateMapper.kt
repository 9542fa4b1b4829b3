/*
 * Maps any Unit signal to the Disconnected connection state, so a plain event can be emitted as a
 * state.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.SOCommOutsideAPI

internal object DisconnectedStateMapper : (Unit) -> SOCommOutsideAPI.ConnectionState.Disconnected {
    override fun invoke(unit: Unit): SOCommOutsideAPI.ConnectionState.Disconnected {
        return SOCommOutsideAPI.ConnectionState.Disconnected
    }
}
