package com.pelberio.comm.sdk

import com.pelberio.comm.definition.ConnectionType
import com.pelberio.comm.definition.TopicOut

import io.reactivex.disposables.Disposable

/**
 * Extension lambda which registers the subscription's disposable for the topic and connection type at the
 * StateManager and blocks until done.
 */
internal class AwaitTopicSubscription(
    private val api: DefaultSOCommOutsideAPI,
    private val topic: TopicOut<*>,
    private val connectionType: ConnectionType
) : (Disposable) -> Unit {
    /**
     * blockingAwait blocks the calling thread until the disposable is registered, so a
     * registration error is thrown from this callback.
     */
    override fun invoke(disposable: Disposable) {
        api.stateManager.addDisposableForTopicSubscriptionOnConnectionManager(
            topic,
            connectionType,
            disposable
        ).blockingAwait()
    }
}
