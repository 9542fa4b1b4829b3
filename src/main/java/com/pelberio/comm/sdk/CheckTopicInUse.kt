package com.pelberio.comm.sdk

import com.pelberio.comm.definition.TopicIn
import com.pelberio.comm.sdk.exception.ContextNotInUseException

import io.reactivex.Completable

/**
 * Extension lambda which fails in case the context providing access to the checked topic is not in use.
 */
internal class CheckTopicInUse(
    private val topic: TopicIn<Any>
) : (Boolean) -> Completable {
    /**
     * The error names the topic, so subscribers learn which topic lacked a context in use.
     */
    override fun invoke(containsTopic: Boolean): Completable = if (containsTopic) {
        Completable.complete()
    } else {
        Completable.error(ContextNotInUseException(topic))
    }
}
