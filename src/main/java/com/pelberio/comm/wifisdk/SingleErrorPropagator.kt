/*
 * Forwards each received error to the wrapped Single emitter, failing that Single.
 */
package com.pelberio.comm.wifisdk

import io.reactivex.SingleEmitter

internal class SingleErrorPropagator(private val emitter : SingleEmitter<*>) :
    (Throwable) -> Unit
{
    override fun invoke(error: Throwable) =
        emitter.onError(error)
}
