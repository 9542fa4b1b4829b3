/*
 * Wraps the reason a shutdown happened; each Reason constant is matched to its lowercase
 * hyphenated JSON string through SerializedName.
 */
package com.pelberio.api.gettingstarted.mqtt.model.subscribe

import com.google.gson.annotations.SerializedName

data class ShutdownInfo(
    val reason: Reason,
) {
    /**
     * Only the annotation values are matched, so renaming a constant leaves parsing unchanged,
     * while editing a value changes the string it accepts.
     */
    enum class Reason {
        @SerializedName("user-shutdown")
        UserShutdown,
        @SerializedName("system-temperature-low")
        SystemTemperatureLow,
        @SerializedName("system-temperature-high")
        SystemTemperatureHigh,
        @SerializedName("battery-temperature-low")
        BatteryTemperatureLow,
        @SerializedName("battery-temperature-high")
        BatteryTemperatureHigh,
        @SerializedName("battery-low")
        BatteryLow,
        @SerializedName("timeout")
        Timeout,
        @SerializedName("internal-error")
        InternalError,
    }
}
