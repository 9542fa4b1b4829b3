/*
 * Declares the public contract for joining a Wi-Fi network, connecting to an MQTT broker on it,
 * exchanging topic payloads as raw bytes, and tearing both connections down. Every operation
 * returns an RxJava type. The connection state is exposed as an Observable over three states.
 * Callers obtain an implementation from WifiMqttAPIBuilder.build().
 */
package com.pelberio.wifi

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import java.util.UUID
import org.eclipse.paho.client.mqttv3.MqttConnectOptions

/**
 * A very high level API for connecting devices over Wifi and MQTT.
 *
 * In order to get the api instance please call [WifiMqttAPIBuilder.build] with your *Application* [Context].
 */
interface WifiMqttApi {

    /**
     * Enumeration that lists all possible connection states.
     * - [Disconnected]: Disconnected indicates that the api is currently not connected and is also not trying
     * to connect at the moment
     * - [Connecting]: Connecting indicates that the api is currently trying to establish a connection
     * - [Connected]: Connected indicates that the api has established a connection
     */
    enum class ConnectionState {
        /**
         * Declaration order gives ordinals 0, 1 and 2 to Disconnected, Connecting and Connected.
         * Reordering changes ordinal() and compareTo results for any code relying on them.
         */
        Disconnected,
        Connecting,
        Connected;
    }

    @get:CheckReturnValue
    val connectionState: Observable<ConnectionState>

    /**
     * Starts a connection into a Wifi network + MQTT broker
     */
    @CheckReturnValue
    fun connect(
        wifiSSID: String,
        wifiPassword: String,
        brokerHost: String,
        brokerPort: Int,
        brokerScheme: String,
        mqttClientId: UUID,
        mqttConnectOptions: MqttConnectOptions? = null
    ): Completable

    /**
     * Closes the Wifi- + MQTT connection
     */
    @CheckReturnValue
    fun disconnect(): Completable

    /**
     * Closes the Wifi- + MQTT connection
     *
     * @param wifiGracePeriod Leaves some time, before the actual Wifi connection to the device will
     * be terminated (also leaves the Wifi network).
     */
    @CheckReturnValue
    fun disconnectWithWifiGracePeriod(wifiGracePeriod: Int): Completable

    /**
     * Subscribes on a mqtt topic and returns a RxJava [Flowable] as stream, that streams all
     * following incoming messages.
     *
     * @return Flowable<ByteArray> -> the payload of the mqtt message
     */
    @CheckReturnValue
    fun subscribeTopic(topic: String): Flowable<ByteArray>

    /**
     * Publishes a value on a certain mqtt topic on the currently connected broker.
     */
    @CheckReturnValue
    fun publishTopic(topic: String, value: ByteArray, retained: Boolean, qos: Int): Completable

    /**
     * Returns the mqtt client id that was used
     */
    @CheckReturnValue
    fun mqttClientId(): Single<String>
}
