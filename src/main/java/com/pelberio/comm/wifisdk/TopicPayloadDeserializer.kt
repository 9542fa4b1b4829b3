/*
 * Deserializes payload bytes with the constructed topic's deserializer and returns the result
 * typed as Any.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.definition.TopicOut

internal class TopicPayloadDeserializer(private val topic: TopicOut<*>) : (ByteArray) -> Any {
    override fun invoke(payload: ByteArray): Any {
        return topic.deserialize(payload) as Any
    }
}
