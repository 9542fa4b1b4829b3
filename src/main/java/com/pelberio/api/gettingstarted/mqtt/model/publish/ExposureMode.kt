/*
 * Describes camera auto-exposure settings as an MQTT message body. Gson writes each property under
 * its snake_case key. Every constructor argument has a default, so a bare ExposureMode() yields a
 * full payload. The vars let callers change single fields before sending.
 */
package com.pelberio.api.gettingstarted.mqtt.model.publish

import com.google.gson.annotations.SerializedName
import com.pelberio.api.gettingstarted.mqtt.model.MqttMessageBody
import com.pelberio.api.gettingstarted.mqtt.model.enums.OnOff

data class ExposureMode(
    @SerializedName("ae_position_x")
    var aePositionX: Int = 0,
    @SerializedName("ae_position_y")
    var aePositionY: Int = 0,
    @SerializedName("ae_mode")
    var aeMode: AeMode = AeMode.auto,
    @SerializedName("ae_speed")
    var aeSpeed: Speed = Speed.normal,
    @SerializedName("ae_shutter")
    var aeShutter: String = "1/1000",
    @SerializedName("ae_gain")
    var gain: Int = 1,
    @SerializedName("ev_level")
    var evLevel: String = "+1/3",
    @SerializedName("max_exposure")
    var maxExposure: String = "1/100",
    @SerializedName("photometry")
    var photometry: Photometry = Photometry.average,
    @SerializedName("backlight_corr")
    var backLightCorrection: OnOff = OnOff.Off
) : MqttMessageBody<ExposureMode>(1, false) {
    /**
     * Gson writes enum values by constant name, so these lowercase spellings are the wire values;
     * renaming a constant changes the payload.
     */
    enum class Speed {
        slow,
        normal,
        fast
    }

    enum class Photometry {
        center_weight,
        spot,
        average
    }

    enum class AeMode {
        auto,
        manual,
        shutter_priority,
        gain_priority
    }
}
