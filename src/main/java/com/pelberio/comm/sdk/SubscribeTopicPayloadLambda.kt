/*
 * Decodes raw bytes received on a topic into its payload value with the topic's own deserializer.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.definition.TopicOut

internal class SubscribeTopicPayloadLambda(private val topic: TopicOut<*>) : Function1<ByteArray, Any?> {

    // ------------- Invoke Method ------------------
    override fun invoke(responseBuffer: ByteArray): Any? {
        return topic.deserialize(responseBuffer)
    }
}
