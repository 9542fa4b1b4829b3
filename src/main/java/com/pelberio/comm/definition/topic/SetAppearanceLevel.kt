/*
 * Incoming system topic for appearance level; encoding and decoding both go to AppearanceLevel's
 * own serialize and deserialize, so one format serves both directions.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object SetAppearanceLevel :
    TopicIn<SystemSteeringProperty.AppearanceLevel>("/system/in/setAppearanceLevel") {

    override fun serialize(item: SystemSteeringProperty.AppearanceLevel): ByteArray =
        SystemSteeringProperty.AppearanceLevel.serialize(item)

    override fun deserialize(byteArray: ByteArray): SystemSteeringProperty.AppearanceLevel =
        SystemSteeringProperty.AppearanceLevel.deserialize(byteArray)
}
