/*
 * Maps a triple of BLE state, MQTT state and an authentication-done flag to the public connection
 * state, wrapped in a Maybe so that combinations with no public meaning yield nothing. The BLE
 * state decides first, and only a connected and authenticated BLE link looks at MQTT to choose
 * WIFI or BLE as the connection type.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.SOCommOutsideAPI
import com.pelberio.comm.definition.ConnectionType
import io.reactivex.Maybe
import io.reactivex.MaybeSource

/**
 * Combines the latest state of our BLE connection, the state of the MQTT connection
 * and whether the authentication after the BLE connection is done.
 * @return [SOCommOutsideAPI.ConnectionState] or null, if no new state should be emitted.
 */
internal class ConnectionStateCombiner : Function1<
        Triple<ConnectionManager.ConnectionState,
                ConnectionManager.ConnectionState,
                Boolean>,
        MaybeSource<SOCommOutsideAPI.ConnectionState?>> {
    override fun invoke(states: Triple<ConnectionManager.ConnectionState,
            ConnectionManager.ConnectionState,
            Boolean>): MaybeSource<SOCommOutsideAPI.ConnectionState?> {
        val (bleConnectionState, mqttConnectionState, isAuthenticationDone) = states

        // Returning null from the callable makes the Maybe complete empty, so no state is emitted
        // for that combination.
        return Maybe.fromCallable<SOCommOutsideAPI.ConnectionState?> {
            when (bleConnectionState) {
                ConnectionManager.ConnectionState.Connected -> {
                    if (isAuthenticationDone) {
                        // Example: BLE Connected, authenticated and MQTT Connected gives
                        // Connected(WIFI); the same with MQTT Disconnected gives Connected(BLE);
                        // MQTT Connecting or Disconnecting gives nothing.
                        when (mqttConnectionState) {
                            ConnectionManager.ConnectionState.Connected ->
                                SOCommOutsideAPI.ConnectionState.Connected(ConnectionType.WIFI)
                            ConnectionManager.ConnectionState.Disconnected ->
                                SOCommOutsideAPI.ConnectionState.Connected(ConnectionType.BLE)
                            ConnectionManager.ConnectionState.Connecting,
                            ConnectionManager.ConnectionState.Disconnecting ->
                                null
                        }
                    } else {
                        // Wait for BLE authentication
                        null
                    }
                }
                ConnectionManager.ConnectionState.Connecting ->
                    SOCommOutsideAPI.ConnectionState.Connecting
                ConnectionManager.ConnectionState.Disconnected ->
                    SOCommOutsideAPI.ConnectionState.Disconnected
                // A BLE link being torn down emits nothing; Disconnected is emitted only once BLE
                // itself reports Disconnected.
                ConnectionManager.ConnectionState.Disconnecting ->
                    null
            }
        }
    }
}
