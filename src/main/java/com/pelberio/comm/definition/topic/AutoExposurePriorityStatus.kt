package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut
import com.pelberio.comm.definition.topic.CameraProperty.AutoExposurePriority

/**
 * Indicator which camera parameter is prioritized by the auto exposure for calculating the exposure parameters
 */
object AutoExposurePriorityStatus :
    TopicOut<AutoExposurePriority>("/camera/out/autoExposurePriorityStatus",
                                   true) {
    /**
     * Delegates to AutoExposurePriority, so the status topic and the camera property use one
     * encoding.
     */
    override fun deserialize(byteArray: ByteArray): AutoExposurePriority {
        return AutoExposurePriority.deserialize(byteArray)
    }


    /**
     * Kept symmetric with deserialize so a round trip returns an equal value.
     */
    override fun serialize(item: AutoExposurePriority): ByteArray {
        return AutoExposurePriority.serialize(item)
    }

}
