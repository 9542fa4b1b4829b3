package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object StopLiveVideoStreaming :
    TopicIn<Unit>(topic = "/camera/in/stopLiveViewStreaming") {
    /**
     * As with start, any received bytes are ignored and an empty array is sent.
     */
    override fun deserialize(byteArray: ByteArray) {

    }

    override fun serialize(item: Unit): ByteArray = ByteArray(0)
}
