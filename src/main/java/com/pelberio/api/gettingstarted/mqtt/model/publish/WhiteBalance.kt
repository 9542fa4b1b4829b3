/*
 * Describes white-balance settings as a message body, with mode and speed taken from the nested
 * enums and the offset switch from OnOff.
 */
package com.pelberio.api.gettingstarted.mqtt.model.publish

import com.google.gson.annotations.SerializedName
import com.pelberio.api.gettingstarted.mqtt.model.MqttMessageBody
import com.pelberio.api.gettingstarted.mqtt.model.enums.OnOff

/**
 * Every field has a default, so WhiteBalance() yields a full body; only mode is mutable after
 * construction.
 */
data class WhiteBalance(
    @SerializedName("wb_mode") var mode: Mode = Mode.auto,
    @SerializedName("wb_speed") val wbSpeed: Speed = Speed.normal,
    @SerializedName("wb_offset") val wbOffset: OnOff = OnOff.On,
    val cc_r_value: Int = -8,
    val cc_b_value: Int = 4
) : MqttMessageBody<WhiteBalance>(1, false) {
    enum class Mode {
        auto,
        clear_sky,
        cloudy_sky,
        ATW,
        light_bulb,
        fluo_neutral,
        fluo_daylight,
        fluo_light_bulb
    }

    enum class Speed {
        slow, normal, fast
    }
}
