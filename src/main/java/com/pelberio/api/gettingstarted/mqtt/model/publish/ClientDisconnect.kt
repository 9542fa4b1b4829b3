/*
 * Disconnect notice sent at QoS 2, not retained, carrying the uuid and a status of "gracefully" or
 * "error".
 */
package com.pelberio.api.gettingstarted.mqtt.model.publish

import com.pelberio.api.gettingstarted.mqtt.model.MqttMessageBody

data class ClientDisconnect(val uuid: String, val status: Type) : MqttMessageBody<ClientDisconnect>(
    qualityOfService = 2,
    retained = false
) {
    enum class Type { gracefully, error }
}
