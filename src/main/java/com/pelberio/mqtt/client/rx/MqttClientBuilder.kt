/*
 * Collects a broker URL and a client id, then build() creates a Paho MqttClient with in-memory
 * persistence and wraps it under that same id. connectionUrl must be called before build();
 * without clientId, each builder uses its own random UUID.
 */
package com.pelberio.mqtt.client.rx

import java.util.UUID
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

/**
 * Builds a [MqttClientWrapper] on a Paho [MqttClient] for one broker URL.
 */
class MqttClientBuilder {

    private var serverUri: String? = null
    private var clientId: UUID = UUID.randomUUID()

    fun connectionUrl(scheme: String, host: String, port: Int): MqttClientBuilder {
        serverUri = "$scheme://$host:$port"
        return this
    }

    fun clientId(clientId: UUID): MqttClientBuilder {
        this.clientId = clientId
        return this
    }

    fun build(): MqttClientWrapper {
        val uri = requireNotNull(serverUri) { "connectionUrl() must be called before build()" }
        return EclipseMqttClientWrapper(clientId, MqttClient(uri, clientId.toString(), MemoryPersistence()))
    }
}
