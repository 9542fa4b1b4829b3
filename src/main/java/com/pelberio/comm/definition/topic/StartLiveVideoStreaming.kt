/*
 * Carries no payload: serialize emits zero bytes, and deserialize ignores any incoming bytes and
 * yields Unit.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object StartLiveVideoStreaming :
    TopicIn<Unit>(path = "/camera/in/startLiveViewStreaming") {
    override fun deserialize(byteArray: ByteArray) {

    }

    override fun serialize(item: Unit): ByteArray = ByteArray(0)
}
