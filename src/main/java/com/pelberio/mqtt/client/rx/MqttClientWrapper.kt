package com.pelberio.mqtt.client.rx

import io.reactivex.Completable
import io.reactivex.Flowable
import java.util.UUID
import org.eclipse.paho.client.mqttv3.MqttConnectOptions

/**
 * Rx view of one MQTT client connection: connect, publish, subscribe and its connection state.
 */
interface MqttClientWrapper {

    val clientId: UUID

    val connectionState: Flowable<State>

    fun connect(options: MqttConnectOptions): Completable

    fun disconnect(): Completable

    fun publish(topic: String, payload: ByteArray): Completable

    fun publish(topic: String, payload: ByteArray, retained: Boolean, qos: Int): Completable

    fun subscribe(topic: String): Flowable<ByteArray>

    enum class State {
        Connected,
        Disconnected
    }
}
