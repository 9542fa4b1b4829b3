/*
 * Two-state switch that Gson writes as "on" or "off", built from a Boolean through fromBoolean.
 */
package com.pelberio.api.gettingstarted.mqtt.model.enums

import com.google.gson.annotations.SerializedName

enum class OnOff(val value: Boolean) {
    @SerializedName("on")
    On(true),
    @SerializedName("off")
    Off(false);

    companion object {
        fun fromBoolean(value: Boolean) = if (value) On else Off
    }
}
