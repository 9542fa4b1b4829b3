/*
 * Connects the MQTT connection manager for a client with the given Wi-Fi credentials and broker
 * IP, keeping only success or failure of the connect.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.util.DeviceHost
import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.sdk.mqtt.MQTTConnectionManager
import io.reactivex.CompletableSource

internal class SwitchToWifiConnectLambda(
    private val api: DefaultSOCommOutsideAPI,
    private val wifiSSID: String,
    private val wifiPassword: String,
    private val brokerIP: String
) : Function1<ClientIdentifier, CompletableSource> {

    // ------------- Invoke Method ----------------

    override fun invoke(client: ClientIdentifier): CompletableSource {
        // Logged when invoke runs, which may come before the returned connect is subscribed.
        api.logger.d("SDK", "mqttConnectionManager.connect()")
        // The port is always DeviceHost.mqttPort, not a parameter.
        return api.mqttConnectionManager.connect(
            MQTTConnectionManager.ConnectParameter(
                wifiSSID,
                wifiPassword,
                brokerIP,
                DeviceHost.mqttPort,
                client
            )
        ).ignoreElement()
    }
}
