/*
 * Supplies only the incoming system path for display sleep time, while DisplaySleepTime's own
 * serialize and deserialize decide the bytes written and parsed.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object SetDisplaySleepTime : TopicIn<SystemSteeringProperty.DisplaySleepTime>("/system/in/setDisplaySleepTime") {

    override fun serialize(item: SystemSteeringProperty.DisplaySleepTime): ByteArray =
        SystemSteeringProperty.DisplaySleepTime.serialize(item)

    override fun deserialize(byteArray: ByteArray): SystemSteeringProperty.DisplaySleepTime =
        SystemSteeringProperty.DisplaySleepTime.deserialize(byteArray)
}
