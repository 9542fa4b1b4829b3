/*
 * Carries no payload: serialize returns an empty array, and deserialize discards whatever bytes
 * arrive.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object StopLiveVideoStreaming :
    TopicIn<Unit>(path = "/camera/in/stopLiveViewStreaming") {
    override fun deserialize(byteArray: ByteArray) {

    }

    override fun serialize(item: Unit): ByteArray = ByteArray(0)
}
