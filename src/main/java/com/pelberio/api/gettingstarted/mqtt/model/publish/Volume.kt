/*
 * Message body with one integer volume level; no range is enforced.
 */
package com.pelberio.api.gettingstarted.mqtt.model.publish

import com.pelberio.api.gettingstarted.mqtt.model.MqttMessageBody

data class Volume(val volume: Int
) : MqttMessageBody<Volume>(1, false)
