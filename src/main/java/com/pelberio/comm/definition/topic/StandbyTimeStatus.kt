/*
 * Uses the same StandbyTime codec as SetStandbyTime, so a payload encoded for either path decodes
 * unchanged on the other; this topic is declared optional.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut

object StandbyTimeStatus :
    TopicOut<SystemSteeringProperty.StandbyTime>(path = "/system/out/standbyTime", isOptional = true) {
    override fun deserialize(byteArray: ByteArray): SystemSteeringProperty.StandbyTime =
        SystemSteeringProperty.StandbyTime.deserialize(byteArray)

    override fun serialize(item: SystemSteeringProperty.StandbyTime): ByteArray =
        SystemSteeringProperty.StandbyTime.serialize(item)
}
