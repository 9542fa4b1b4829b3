package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut

/**
 * Serialization / deserialization for the IsoValue values from the "current" IsoValue property topic.
 */
object IsoValueStatus : TopicOut<CameraProperty.IsoValue>("/camera/out/isoValueStatus", reliable = true) {

    /**
     * Delegates to the CameraProperty.IsoValue codec, so this topic shares the property's byte
     * format.
     */
    override fun deserialize(byteArray: ByteArray) = CameraProperty.IsoValue.deserialize(byteArray)

    override fun serialize(item: CameraProperty.IsoValue): ByteArray = CameraProperty.IsoValue.serialize(item)
}
