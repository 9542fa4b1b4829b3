/*
 * Message body carrying only the id string of a requested picture.
 */
package com.pelberio.api.gettingstarted.mqtt.model.publish

import com.pelberio.api.gettingstarted.mqtt.model.MqttMessageBody

data class PictureRequest(
    val id: String
) : MqttMessageBody<PictureRequest>(2, false)
