/*
 * Logs each public connection state at debug level under the SDK tag; it emits nothing and changes
 * no state.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.SOCommOutsideAPI
import com.pelberio.logging.SOLogger

internal class ConnectionStateLogger(val logger: SOLogger)
    : Function1<SOCommOutsideAPI.ConnectionState, Unit> {
    override fun invoke(state: SOCommOutsideAPI.ConnectionState) {
        logger.d("SDK", "connectionState: $state")
    }
}
