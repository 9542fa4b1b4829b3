/*
 * Binds the "/system/out/brightnessLevel" outgoing topic to BrightnessLevel and hands both byte
 * conversions to BrightnessLevel's own serialize and deserialize, so the wire format is defined
 * only there.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut
import com.pelberio.comm.definition.topic.SystemSteeringProperty.BrightnessLevel

/**
 * Topic for receiving the current device brightness level
 */
object BrightnessLevelStatus :
        TopicOut<BrightnessLevel>("/system/out/brightnessLevel",
                                  true) {
    override fun deserialize(byteArray: ByteArray): BrightnessLevel {
        return BrightnessLevel.deserialize(byteArray)
    }

    override fun serialize(item: BrightnessLevel): ByteArray {
        return BrightnessLevel.serialize(item)
    }
}
