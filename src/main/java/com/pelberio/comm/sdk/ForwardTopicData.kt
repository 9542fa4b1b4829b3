package com.pelberio.comm.sdk

import com.pelberio.comm.definition.TopicOut

import io.reactivex.Completable

/**
 * Extension lambda which forwards received subscription data to StateManager
 */
internal class ForwardTopicData(
    private val api: DefaultSOCommOutsideAPI,
    private val topic: TopicOut<*>
) : (ByteArray) -> Completable {
    /**
     * Returns the StateManager's Completable; the raw bytes are handed over without deserializing
     * here.
     */
    override fun invoke(data: ByteArray) = api.stateManager.onNewTopicSubscriptionItem(topic, data)
}
