/*
 * Maps an availability flag to a Completable: true completes at once, and false fails with
 * ContextNotInUseException naming the topic given at construction.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.definition.TopicOut
import com.pelberio.comm.sdk.exception.ContextNotInUseException
import io.reactivex.Completable
import io.reactivex.CompletableSource

internal class AvailabilityToCompletable(private val topic: TopicOut<*>) : (Boolean) -> CompletableSource {
    override fun invoke(isAvailable: Boolean): CompletableSource {
        return if (isAvailable) {
            Completable.complete()
        } else {
            // This error is what downstream code sees when the topic's context is unavailable.
            Completable.error(ContextNotInUseException(topic))
        }
    }
}
