package com.pelberio.comm

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue

/**
 * Wi-fi-mqtt client interface.
 */
interface WifiMqttApi {

    /**
     * These are the states emitted by getConnectionState(). There is no separate failure state.
     */
    enum class ConnectionState {
        Disconnected,
        Connecting,
        Connected
    }

    /**
     * Connects to the given Wi-Fi network and the MQTT broker.
     */
    @CheckReturnValue
    fun connect(wifiSSID: String, wifiPassword: String, brokerHost: String, brokerPort: Int): Completable

    /**
     * Disconnects the client. Refer to [disconnectWithWifiGracePeriod] if you want to delay.
     */
    @CheckReturnValue
    fun disconnect(): Completable

    /**
     * Disconnects the client after the given Wi-Fi grace period.
     */
    @CheckReturnValue
    fun disconnectWithWifiGracePeriod(wifiGracePeriod: Int): Completable

    /**
     * The connection state stream observes the state of the connection.
     */
    @get:CheckReturnValue
    val connectionState: Observable<ConnectionState>

    /**
     * Client specific identity used for MQTT communication
     */
    @CheckReturnValue
    fun mqttClientId(): Single<String>

    /**
     * Publishes a topic with the provided value.
     * The retained flag indicates whether the value should be cached on the broker.
     * Quality of service decides about the delivery reliability. The allowed values are
     * (0 = at most once, 1 = at least once, 2 = exactly once).
     */
    @CheckReturnValue
    fun publishTopic(topic: String, value: ByteArray, retained: Boolean, qos: Int): Completable

    /**
     * Observe a stream of messages of a given topic.
     */
    @CheckReturnValue
    fun subscribeTopic(topic: String): Flowable<ByteArray>
}
