/*
 * Forwards each payload, together with the topic fixed at construction, to the state manager's
 * onNewTopicSubscriptionItem and returns that call's Completable.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.definition.TopicOut
import io.reactivex.CompletableSource

internal class TopicPayloadHandler(
    private val api: WifiOnlySOCommOutsideAPI,
    private val topic: TopicOut<*>
) : (ByteArray) -> CompletableSource {
    override fun invoke(payload: ByteArray): CompletableSource {
        return api.stateManager.onNewTopicSubscriptionItem(topic, payload)
    }
}
