/*
 * Error-mapping function for an Observable: a StateManager.TopicSubscriptionNotFound becomes
 * ContextNotInUseException for the constructed topic. Any other throwable is emitted again
 * unchanged as an error.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.definition.TopicOut
import com.pelberio.comm.sdk.StateManager
import com.pelberio.comm.sdk.exception.ContextNotInUseException
import io.reactivex.Observable
import io.reactivex.ObservableSource

internal class TopicNotFoundToError(private val topic: TopicOut<*>) : (Throwable) -> ObservableSource<Any> {
    override fun invoke(throwable: Throwable): ObservableSource<Any> {
        return if (throwable is StateManager.TopicSubscriptionNotFound) {
            Observable.error(ContextNotInUseException(topic))
        } else {
            Observable.error(throwable)
        }
    }
}
