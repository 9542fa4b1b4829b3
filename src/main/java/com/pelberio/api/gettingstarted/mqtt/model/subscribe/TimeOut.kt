/*
 * Holds three integer timeout values, each defaulting to zero.
 */
package com.pelberio.api.gettingstarted.mqtt.model.subscribe

data class TimeOut(
    val full: Int = 0,
    val idle: Int = 0,
    val update: Int = 0
)
