/*
 * Groups HDR settings with a default for each field. When read, chroma is filled from either
 * "hdr_chroma" or "hdr_chroma " (trailing space); when written, it always uses "hdr_chroma".
 */
package com.pelberio.api.gettingstarted.mqtt.model.publish

import com.google.gson.annotations.SerializedName
import com.pelberio.api.gettingstarted.mqtt.model.enums.OnOff

data class Hdr(
    @SerializedName("hdr_status")
    var hdrStatus: OnOff = OnOff.On,
    @SerializedName("hdr_gain")
    var hdrGain: Int = 58,
    @SerializedName("hdr_wide")
    var hdrWide: OnOff = OnOff.On,
    @SerializedName("hdr_contrast")
    var hdrContrast: Int = 35,
    @SerializedName(value = "hdr_chroma", alternate = ["hdr_chroma "])
    var hdrChroma: Int = 70
)
