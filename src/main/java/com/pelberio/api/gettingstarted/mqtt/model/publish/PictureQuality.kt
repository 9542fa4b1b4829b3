/*
 * Holds picture settings as a message body, with Gson mapping snake_case keys such as color_hue
 * and noise_reduction onto the camel-case Kotlin properties.
 */
package com.pelberio.api.gettingstarted.mqtt.model.publish

import com.google.gson.annotations.SerializedName
import com.pelberio.api.gettingstarted.mqtt.model.MqttMessageBody
import com.pelberio.api.gettingstarted.mqtt.model.enums.OnOff

/**
 * Each field has a default, so PictureQuality() yields a full body, and the var fields can be
 * changed one at a time afterwards.
 */
data class PictureQuality(
    @SerializedName("brightness") var brightness: Int = 0,
    @SerializedName("contrast") var contrast: Int = 0,
    @SerializedName("sharpness") var sharpness: Int = -5,
    @SerializedName("color_hue") var colorHue: Int = -10,
    @SerializedName("color_gain") var colorGain: Int = -6,
    @SerializedName("noise_reduction") var noiseReduction: OnOff = OnOff.On,
    val hdr: Hdr = Hdr()) : MqttMessageBody<PictureQuality>(1, false)
