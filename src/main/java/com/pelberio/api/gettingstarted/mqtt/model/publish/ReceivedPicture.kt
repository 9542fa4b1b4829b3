/*
 * Message body with one id string, shaped exactly like PictureRequest.
 */
package com.pelberio.api.gettingstarted.mqtt.model.publish

import com.pelberio.api.gettingstarted.mqtt.model.MqttMessageBody

data class ReceivedPicture(
    val id: String
) : MqttMessageBody<ReceivedPicture>(2, false)
