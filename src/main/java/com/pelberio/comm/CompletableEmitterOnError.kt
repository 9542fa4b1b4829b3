/*
 * Forwards every error it receives to the wrapped completable emitter, so it can be handed over as
 * an error callback.
 */
package com.pelberio.comm

import io.reactivex.CompletableEmitter

internal class CompletableEmitterOnError(
    private val emitter: CompletableEmitter
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        emitter.onError(error)
    }
}
