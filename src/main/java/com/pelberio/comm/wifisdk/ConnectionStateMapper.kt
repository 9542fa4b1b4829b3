/*
 * Combines an MQTT connection state and two flags into the connection state the SDK reports. When
 * the second flag is set, the result is always Connecting, whatever the MQTT state. Otherwise
 * Disconnected and Connecting carry over directly, and an MQTT Connected state depends on the
 * third flag.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.SOCommOutsideAPI
import com.pelberio.comm.WifiMqttApi
import com.pelberio.comm.definition.ConnectionType

internal object ConnectionStateMapper : (Triple<WifiMqttApi.ConnectionState, Boolean, Boolean>) -> SOCommOutsideAPI.ConnectionState {
    override fun invoke(triple: Triple<WifiMqttApi.ConnectionState, Boolean, Boolean>): SOCommOutsideAPI.ConnectionState =
        with(triple) {
            if (second) { // a connect attempt is still in progress
                SOCommOutsideAPI.ConnectionState.Connecting
            } else { // an mqtt connection only counts as connected once authentication is done
                when (first) {
                    WifiMqttApi.ConnectionState.Disconnected -> SOCommOutsideAPI.ConnectionState.Disconnected
                    WifiMqttApi.ConnectionState.Connecting -> SOCommOutsideAPI.ConnectionState.Connecting
                    // Example: (Connected, false, false) gives Connecting, and (Connected, false,
                    // true) gives Connected over WIFI.
                    WifiMqttApi.ConnectionState.Connected -> if (third) {
                        SOCommOutsideAPI.ConnectionState.Connected(ConnectionType.WIFI)
                    } else {
                        SOCommOutsideAPI.ConnectionState.Connecting
                    }
                }
            }
        }
}
