/*
 * Declares the incoming camera topic for auto exposure priority; both byte conversions call
 * AutoExposurePriority's own serialize and deserialize, so this object adds only the topic path.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object SetAutoExposurePriority : TopicIn<CameraProperty.AutoExposurePriority>("/camera/in/setAutoExposurePriority") {

    override fun serialize(item: CameraProperty.AutoExposurePriority): ByteArray =
        CameraProperty.AutoExposurePriority.serialize(item)

    override fun deserialize(byteArray: ByteArray): CameraProperty.AutoExposurePriority =
        CameraProperty.AutoExposurePriority.deserialize(byteArray)
}
