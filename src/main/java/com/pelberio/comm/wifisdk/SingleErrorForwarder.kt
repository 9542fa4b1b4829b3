/*
 * Forwards each received error to the wrapped Single emitter's onError.
 */
package com.pelberio.comm.wifisdk

import io.reactivex.SingleEmitter

internal class SingleErrorForwarder(private val emitter : SingleEmitter<*>) :
    (Throwable) -> Unit
{
    override fun invoke(error: Throwable) =
        emitter.onError(error)
}
