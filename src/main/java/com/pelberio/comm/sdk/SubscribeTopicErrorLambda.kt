/*
 * Error mapper for topic subscription streams: a missing topic subscription in the state manager
 * becomes ContextNotInUseException for this topic, and every other error passes on unchanged.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.definition.TopicOut
import com.pelberio.comm.sdk.exception.ContextNotInUseException
import io.reactivex.Observable
import io.reactivex.ObservableSource

internal class SubscribeTopicErrorLambda(private val topic: TopicOut<*>) : Function1<Throwable, ObservableSource<Any>> {

    // ------------- Invoke Method ----------------

    override fun invoke(error: Throwable): ObservableSource<Any> {
        return if (error is StateManager.TopicSubscriptionNotFound) {
            Observable.error(ContextNotInUseException(topic))
        } else {
            Observable.error(error)
        }
    }
}
