/*
 * Holds flip and mirror switches, set by default to flip On and mirror Off.
 */
package com.pelberio.api.gettingstarted.mqtt.model.subscribe

import com.pelberio.api.gettingstarted.mqtt.model.enums.OnOff

data class ImageOrientation(
    val flip: OnOff = OnOff.On,
    val mirror: OnOff = OnOff.Off
)
