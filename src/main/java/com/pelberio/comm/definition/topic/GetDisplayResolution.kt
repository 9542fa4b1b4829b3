/*
 * An inbound display request topic with no payload: it sends an empty array and ignores any bytes
 * it receives.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object GetDisplayResolution : TopicIn<Unit>("/display/in/getDisplayResolution") {

    override fun serialize(item: Unit): ByteArray {
        return byteArrayOf()
    }

    override fun deserialize(byteArray: ByteArray) {
        // empty
    }
}
