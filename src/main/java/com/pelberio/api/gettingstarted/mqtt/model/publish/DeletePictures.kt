/*
 * Picture deletion command sent at QoS 2, not retained; Mode has only all, so the JSON is always
 * {"mode":"all"}.
 */
package com.pelberio.api.gettingstarted.mqtt.model.publish

import com.pelberio.api.gettingstarted.mqtt.model.MqttMessageBody

data class DeletePictures(val mode: Mode) : MqttMessageBody<DeletePictures>(
    qualityOfService = 2,
    retained = false
) {
    enum class Mode { all }
}
