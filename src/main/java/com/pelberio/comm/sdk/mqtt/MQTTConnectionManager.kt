/*
 * Defines the MQTT connection contract: connecting needs Wi-Fi credentials, a broker host and
 * port, and a client identifier, and returns a result with no data. It adds a disconnect that
 * takes a Wi-Fi grace period and a subscription-item poll for one client.
 */
package com.pelberio.comm.sdk.mqtt

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.sdk.ConnectionManager
import io.reactivex.Completable
import io.reactivex.annotations.CheckReturnValue

internal interface MQTTConnectionManager : ConnectionManager<MQTTConnectionManager.ConnectParameter, MQTTConnectionManager.ConnectResult> {
    data class ConnectParameter(
            val wifiSSID: String,
            val wifiPassword: String,
            val brokerHost: String,
            val brokerPort: Int,
            val clientIdentifier: ClientIdentifier) : ConnectionManager.ConnectionConnectParameter

    /**
     * A singleton object, because a successful connect returns no data.
     */
    object ConnectResult : ConnectionManager.ConnectionConnectResult

    @CheckReturnValue
    fun disconnectWithWifiGracePeriod(gracePeriod: Int): Completable

    @CheckReturnValue
    fun pollSubscriptionItems(clientIdentifier: ClientIdentifier): Completable
}
