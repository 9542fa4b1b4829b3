/*
 * Ties the path "/system/in/setStandbyTime" to SystemSteeringProperty.StandbyTime, and both
 * serialize and deserialize delegate unchanged to that type's own byte codec.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object SetStandbyTime :
    TopicIn<SystemSteeringProperty.StandbyTime>(path = "/system/in/setStandbyTime") {
    override fun deserialize(byteArray: ByteArray): SystemSteeringProperty.StandbyTime =
        SystemSteeringProperty.StandbyTime.deserialize(byteArray)

    override fun serialize(item: SystemSteeringProperty.StandbyTime): ByteArray =
        SystemSteeringProperty.StandbyTime.serialize(item)
}
