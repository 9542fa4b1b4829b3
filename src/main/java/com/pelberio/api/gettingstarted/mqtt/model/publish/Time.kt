/*
 * Message body carrying a single zoned date-time from the ThreeTenBP backport.
 */
package com.pelberio.api.gettingstarted.mqtt.model.publish

import com.pelberio.api.gettingstarted.mqtt.model.MqttMessageBody
import org.threeten.bp.ZonedDateTime

data class Time(
    val dateTime: ZonedDateTime
) : MqttMessageBody<Time>(1, false)
