/*
 * Ties the path "/system/in/setTurnOffTime" to SystemSteeringProperty.TurnOffTime, and both
 * serialize and deserialize forward the bytes straight to that type's own codec.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object SetTurnOffTime :
    TopicIn<SystemSteeringProperty.TurnOffTime>(path = "/system/in/setTurnOffTime") {
    override fun deserialize(byteArray: ByteArray): SystemSteeringProperty.TurnOffTime =
        SystemSteeringProperty.TurnOffTime.deserialize(byteArray)

    override fun serialize(item: SystemSteeringProperty.TurnOffTime): ByteArray =
        SystemSteeringProperty.TurnOffTime.serialize(item)
}
