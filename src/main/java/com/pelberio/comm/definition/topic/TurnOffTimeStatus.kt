/*
 * Publishes the turn-off time on a retained outbound topic by delegating both directions to
 * TurnOffTime's companion, so received payloads also face the 10..65536 check.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut

object TurnOffTimeStatus : TopicOut<SystemSteeringProperty.TurnOffTime>("/system/out/setTurnOffTime", isRetained = true) {

    override fun serialize(item: SystemSteeringProperty.TurnOffTime): ByteArray = SystemSteeringProperty.TurnOffTime.serialize(item)

    override fun deserialize(byteArray: ByteArray): SystemSteeringProperty.TurnOffTime = SystemSteeringProperty.TurnOffTime.deserialize(byteArray)
}
