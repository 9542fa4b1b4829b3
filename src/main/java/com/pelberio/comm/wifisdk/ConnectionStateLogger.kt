/*
 * Logs each SDK connection state it receives at debug level under the "SDK" tag, returning
 * nothing.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.SOCommOutsideAPI
import com.pelberio.logging.SOLogger

internal class ConnectionStateLogger (private val logger: SOLogger) : (SOCommOutsideAPI.ConnectionState) -> Unit {
    override fun invoke(state: SOCommOutsideAPI.ConnectionState) {
        logger.d("SDK", "connectionState: $state")
    }
}
