/*
 * Continuous autofocus command sent at QoS 1, not retained; the defaults serialize as
 * {"cont_af_mode":"on","speed":"fast"}.
 */
package com.pelberio.api.gettingstarted.mqtt.model.publish

import com.google.gson.annotations.SerializedName
import com.pelberio.api.gettingstarted.mqtt.model.MqttMessageBody
import com.pelberio.api.gettingstarted.mqtt.model.enums.OnOff

/**
 * Both fields are var, so an instance can be changed before toMqttMsg serializes its current
 * values.
 */
data class ContinuousAutoFocus(
    @SerializedName("cont_af_mode")
    var continuousAfMode: OnOff = OnOff.On,
    var speed: Speed = Speed.fast
) : MqttMessageBody<ContinuousAutoFocus>(
    qualityOfService = 1,
    retained = false
) {
    enum class Speed { slow, fast }
}
