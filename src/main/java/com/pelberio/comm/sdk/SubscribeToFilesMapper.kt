/*
 * Maps a client identifier to its MQTT byte-array stream on the topic's out-path; up to 2048
 * unrequested messages are buffered, and overflow ends the stream with an error.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.FileTopic
import org.reactivestreams.Publisher

internal class SubscribeToFilesMapper(
        private val api: DefaultSOCommOutsideAPI,
        private val topic: FileTopic
)
    : Function1<ClientIdentifier, Publisher<ByteArray>> {
    override fun invoke(clientIdentifier: ClientIdentifier): Publisher<ByteArray> {
        return api.mqttConnectionManager
                .subscribeTopic(clientIdentifier, topic.outPath)
                .onBackpressureBuffer(2048)
    }
}
