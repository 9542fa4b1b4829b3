/*
 * Defines the log-request topic, which carries no payload: serialize emits an empty array and
 * deserialize ignores its input.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object RequestLog : TopicIn<Unit>("/system/in/requestLog") {
    override fun deserialize(byteArray: ByteArray) {
        // do nothing
    }

    override fun serialize(item: Unit): ByteArray {
        return byteArrayOf()
    }
}
