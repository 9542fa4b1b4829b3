/*
 * Video resolutions that Gson writes as "720p" and "480p", not as the constant names.
 */
package com.pelberio.api.gettingstarted.mqtt.model.enums

import com.google.gson.annotations.SerializedName

enum class Resolution {
    @SerializedName("720p")
    RES_720P,
    @SerializedName("480p")
    RES_480P
}
