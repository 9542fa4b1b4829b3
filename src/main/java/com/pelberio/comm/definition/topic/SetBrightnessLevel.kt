/*
 * Pairs the incoming system path for brightness level with BrightnessLevel's own serialize and
 * deserialize, which decide the byte format in both directions.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object SetBrightnessLevel :
    TopicIn<SystemSteeringProperty.BrightnessLevel>("/system/in/setBrightnessLevel") {

    override fun serialize(item: SystemSteeringProperty.BrightnessLevel): ByteArray =
        SystemSteeringProperty.BrightnessLevel.serialize(item)

    override fun deserialize(byteArray: ByteArray): SystemSteeringProperty.BrightnessLevel =
        SystemSteeringProperty.BrightnessLevel.deserialize(byteArray)
}
