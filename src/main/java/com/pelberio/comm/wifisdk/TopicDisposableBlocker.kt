/*
 * Registers a disposable with the state manager as the WIFI subscription for the topic given at
 * construction. It blocks the calling thread until the registration Completable finishes, and
 * blockingAwait rethrows any error from it.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.definition.ConnectionType
import com.pelberio.comm.definition.TopicOut
import io.reactivex.disposables.Disposable

internal class TopicDisposableBlocker(
        private val api: WifiOnlySOCommOutsideAPI,
        private val topic: TopicOut<*>
) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        api.stateManager.addDisposableForTopicSubscriptionOnConnectionManager(topic, ConnectionType.WIFI, disposable).blockingAwait()
    }
}
