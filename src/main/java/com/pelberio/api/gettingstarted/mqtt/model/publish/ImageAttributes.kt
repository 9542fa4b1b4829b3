/*
 * Image size and compression level as an MQTT message body; vals fix both after construction, and
 * a no-argument call gives 13 and 90.
 */
package com.pelberio.api.gettingstarted.mqtt.model.publish

import com.google.gson.annotations.SerializedName
import com.pelberio.api.gettingstarted.mqtt.model.MqttMessageBody

data class ImageAttributes(
    @SerializedName("image_size")
    val imageSize: Int = 13,
    @SerializedName("compression_level")
    val compressionLevel: Int = 90
) : MqttMessageBody<ImageAttributes>(1, false)
