/*
 * Capture-mode command sent at QoS 1, not retained; the defaults serialize as
 * {"mode":"single","autofocus":"on"}.
 */
package com.pelberio.api.gettingstarted.mqtt.model.publish

import com.google.gson.annotations.SerializedName
import com.pelberio.api.gettingstarted.mqtt.model.MqttMessageBody
import com.pelberio.api.gettingstarted.mqtt.model.enums.OnOff

data class CaptureMode(val mode: Mode = Mode.single, @SerializedName("autofocus") val autoFocus: OnOff = OnOff.On) : MqttMessageBody<CaptureMode>(
    qualityOfService = 1,
    retained = false
) {
    /**
     * These constants have no SerializedName, so Gson writes their names as they stand, e.g.
     * "low_power".
     */
    enum class Mode { single, burst, low_power }
}
