/*
 * Serializes subclass fields to a JSON MQTT message carrying the subclass's QoS and retain flag.
 */
package com.pelberio.api.gettingstarted.mqtt.model

import com.google.gson.Gson
import org.eclipse.paho.client.mqttv3.MqttMessage

open class MqttMessageBody<T>(
    @Transient private val qualityOfService: Int,
    @Transient private val retained: Boolean
) {
    open fun toMqttMsg(gson: Gson? = null): MqttMessage {
        // Gson skips @Transient fields, so QoS and retain stay out of the JSON; a null gson means
        // a default Gson is built.
        val jsonString = (gson ?: Gson()).toJson(this)
        return MqttMessage(jsonString.toByteArray()).apply {
            qos = qualityOfService
            isRetained = this@MqttMessageBody.retained
        }
    }
}
