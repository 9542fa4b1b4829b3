/*
 * Binds the incoming camera path for manual exposure to ManualExposure's own serialize and
 * deserialize, so this object contributes nothing beyond the path.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object SetManualExposure : TopicIn<CameraProperty.ManualExposure>("/camera/in/setManualExposure") {

    override fun serialize(item: CameraProperty.ManualExposure): ByteArray =
        CameraProperty.ManualExposure.serialize(item)

    override fun deserialize(byteArray: ByteArray): CameraProperty.ManualExposure =
        CameraProperty.ManualExposure.deserialize(byteArray)
}
