/*
 * Detects a WiFi connection that no known context supports, by combining the current context set
 * with the connection state.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.SOCommOutsideAPI
import com.pelberio.comm.definition.ConnectionType
import com.pelberio.comm.definition.SOContext

import kotlin.Pair

/**
 * Extension lambda which checks if a WIFI connection is established without any available WIFI SOContext.
 */
internal object WifiConnectedWithoutWifiContext : (Pair<Set<SOContext>, SOCommOutsideAPI.ConnectionState>) -> Boolean {
    override fun invoke(pair: Pair<Set<SOContext>, SOCommOutsideAPI.ConnectionState>): Boolean {
        val contexts = pair.first
        val connectionState = pair.second

        val isConnectedWithWifi = connectionState.run {
            this is SOCommOutsideAPI.ConnectionState.Connected && connectionType == ConnectionType.WIFI
        }

        // An empty context set has no WiFi context, so any Connected state over WiFi yields true.
        return isConnectedWithWifi && contexts.none {
            it.connectionType == ConnectionType.WIFI
        }
    }
}
