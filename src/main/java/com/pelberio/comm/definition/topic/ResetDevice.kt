package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

object ResetDevice : TopicIn<Unit>("/system/in/resetDevice") {

    /**
     * The topic carries no payload, so the message body is always empty.
     */
    override fun serialize(item: Unit): ByteArray {
        // nothing to do here
        return byteArrayOf()
    }

    override fun deserialize(byteArray: ByteArray) {
        // nothing to do here
    }
}
