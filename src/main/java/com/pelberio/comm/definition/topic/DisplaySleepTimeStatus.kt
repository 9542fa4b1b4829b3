package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut
import com.pelberio.comm.definition.topic.SystemSteeringProperty.DisplaySleepTime

/**
 * Returns the time after which the display removes its backlight from the display
 */
 object DisplaySleepTimeStatus :
    TopicOut<DisplaySleepTime>("/system/out/displaySleepTime", true) {
    /**
     * Delegates to DisplaySleepTime, so this status and the steering property share one encoding.
     */
    override fun deserialize(byteArray: ByteArray): DisplaySleepTime {
        return DisplaySleepTime.deserialize(byteArray)
    }

    override fun serialize(item: DisplaySleepTime): ByteArray {
        return DisplaySleepTime.serialize(item)
    }
}
