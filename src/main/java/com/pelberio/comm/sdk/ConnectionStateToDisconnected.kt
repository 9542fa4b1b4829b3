package com.pelberio.comm.sdk

import com.pelberio.comm.SOCommOutsideAPI

/**
 * Mapper that always returns a [SOCommOutsideAPI.ConnectionState.Disconnected],
 * discarding the actual value.
 */
internal object ConnectionStateToDisconnected : Function1<Unit, SOCommOutsideAPI.ConnectionState.Disconnected> {
    /**
     * Ignores its Unit input, so every upstream signal becomes the Disconnected state.
     */
    override fun invoke(unit: Unit): SOCommOutsideAPI.ConnectionState.Disconnected =
            SOCommOutsideAPI.ConnectionState.Disconnected
}
