/*
 * Passes each error it receives to the wrapped Flowable emitter's onError, which ends that stream.
 */
package com.pelberio.comm.wifisdk

import io.reactivex.FlowableEmitter

internal class FlowableErrorForwarder(private val emitter : FlowableEmitter<*>) :
    (Throwable) -> Unit
{
    override fun invoke(error: Throwable) =
        emitter.onError(error)
}
