/*
 * Gives a Completable from a contains-topic flag: it completes when the flag is true and fails
 * with ContextNotInUseException for the constructor's topic when it is false.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.definition.FileTopic
import com.pelberio.comm.sdk.exception.ContextNotInUseException
import io.reactivex.Completable
import io.reactivex.CompletableSource

internal class SubscribeTopicCheck(val topic: FileTopic)
    : Function1<Boolean, CompletableSource> {
    override fun invoke(containsTopic: Boolean): CompletableSource {
        return if (containsTopic) {
            Completable.complete()
        } else {
            Completable.error(ContextNotInUseException(topic))
        }
    }
}
