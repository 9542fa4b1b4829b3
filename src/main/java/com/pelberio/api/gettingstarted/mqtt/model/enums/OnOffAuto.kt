/*
 * Three-state switch that Gson writes as "on", "off" or "auto".
 */
package com.pelberio.api.gettingstarted.mqtt.model.enums

import com.google.gson.annotations.SerializedName

enum class OnOffAuto {
    @SerializedName("on")
    On,
    @SerializedName("off")
    Off,
    @SerializedName("auto")
    Auto
}
