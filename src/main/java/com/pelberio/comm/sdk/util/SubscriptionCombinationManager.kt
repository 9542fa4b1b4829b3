package com.pelberio.comm.sdk.util

import com.jakewharton.rxrelay2.PublishRelay
import com.pelberio.comm.shared.uuidhandler.TopicName

import io.reactivex.Observable
import io.reactivex.annotations.CheckReturnValue

/**
 * Takes a list of subscription event pairs and forwards them as a stream for [getSubscriptionEventObservable] consumers.
 */
internal class SubscriptionCombinationManager {

    /**
     * A PublishRelay never terminates and keeps no history, so items accepted before a consumer
     * subscribes are not replayed to it.
     */
    private val relay = PublishRelay.create<Pair<TopicName, ByteArray>>()

    @CheckReturnValue
    fun getSubscriptionEventObservable(): Observable<Pair<TopicName, ByteArray>> {
        return relay
    }

    fun onSubscriptionEventsReceived(items: List<Pair<TopicName, ByteArray>>) {
        // Forwarded one by one in list order.
        for (item in items) {
            relay.accept(item)
        }
    }
}
