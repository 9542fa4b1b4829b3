package com.pelberio.comm.wifisdk

import io.reactivex.FlowableEmitter

/**
 * Terminates the wrapped Flowable emitter with the throwable, unchanged.
 */
internal class FlowableErrorForwarder(private val emitter : FlowableEmitter<*>) :
    (Throwable) -> Unit
{
    override fun invoke(p0: Throwable) =
        emitter.onError(p0)
}
