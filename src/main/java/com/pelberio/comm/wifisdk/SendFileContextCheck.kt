/*
 * Turns a flag saying whether the topic is in use into a Completable. True completes at once, and
 * false fails with ContextNotInUseException carrying the topic.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.definition.FileTopic
import com.pelberio.comm.sdk.exception.ContextNotInUseException

import io.reactivex.Completable
import io.reactivex.CompletableSource

internal class SendFileContextCheck(private val topic: FileTopic) : (Boolean) -> CompletableSource {
    override fun invoke(containsTopic: Boolean): CompletableSource =
            if (containsTopic) {
                Completable.complete()
            } else {
                Completable.error(ContextNotInUseException(topic))
            }
}
