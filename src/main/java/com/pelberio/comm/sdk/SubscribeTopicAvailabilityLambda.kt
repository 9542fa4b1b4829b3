/*
 * Turns a topic-availability flag into a completable: it completes when the topic is available and
 * fails with ContextNotInUseException for the topic otherwise.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.definition.TopicOut
import com.pelberio.comm.sdk.exception.ContextNotInUseException
import io.reactivex.Completable
import io.reactivex.CompletableSource

internal class SubscribeTopicAvailabilityLambda(private val topic: TopicOut<*>) : Function1<Boolean, CompletableSource> {

    // ------------- Invoke Method ----------------

    override fun invoke(isTopicAvailable: Boolean): CompletableSource = if (isTopicAvailable) {
            Completable.complete()
        } else {
            Completable.error(ContextNotInUseException(topic))
        }
}
