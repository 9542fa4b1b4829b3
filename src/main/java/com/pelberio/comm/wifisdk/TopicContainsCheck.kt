/*
 * Turns a Boolean that says whether a topic is in use into a Completable. True completes, and
 * false fails with ContextNotInUseException carrying the given topic.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.definition.TopicIn
import com.pelberio.comm.sdk.exception.ContextNotInUseException
import io.reactivex.Completable
import io.reactivex.CompletableSource

internal class TopicContainsCheck(
    private val topic: TopicIn<*>
) : (Boolean) -> CompletableSource {

    override fun invoke(containsTopic: Boolean): CompletableSource {
        return if (containsTopic) {
            Completable.complete()
        } else {
            Completable.error(ContextNotInUseException(topic))
        }
    }
}
