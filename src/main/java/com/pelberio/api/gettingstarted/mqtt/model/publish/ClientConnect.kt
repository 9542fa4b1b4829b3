/*
 * Connect notice sent at QoS 2, not retained; its JSON is just {"uuid":...}.
 */
package com.pelberio.api.gettingstarted.mqtt.model.publish

import com.pelberio.api.gettingstarted.mqtt.model.MqttMessageBody

data class ClientConnect(val uuid: String) : MqttMessageBody<ClientConnect>(
    qualityOfService = 2,
    retained = false
)
