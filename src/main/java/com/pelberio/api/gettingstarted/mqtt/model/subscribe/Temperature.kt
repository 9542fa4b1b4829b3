/*
 * Holds kernel and system temperature readings, both zero by default.
 */
package com.pelberio.api.gettingstarted.mqtt.model.subscribe

data class Temperature(
    val kernel: Int = 0,
    val system: Int = 0,
)
