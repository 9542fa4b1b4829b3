/*
 * Binds the "/system/out/appearanceLevel" outgoing topic to AppearanceLevel and hands both byte
 * conversions to AppearanceLevel's own serialize and deserialize, so the wire format is defined
 * only there.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut
import com.pelberio.comm.definition.topic.SystemSteeringProperty.AppearanceLevel

/**
 * Topic for receiving the current device appearance level
 */
object AppearanceLevelStatus :
        TopicOut<AppearanceLevel>("/system/out/appearanceLevel",
                                  true) {
    override fun deserialize(byteArray: ByteArray): AppearanceLevel {
        return AppearanceLevel.deserialize(byteArray)
    }

    override fun serialize(item: AppearanceLevel): ByteArray {
        return AppearanceLevel.serialize(item)
    }
}
