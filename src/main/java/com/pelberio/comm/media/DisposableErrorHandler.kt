/*
 * An error callback that forwards any throwable to the wrapped CompletableEmitter, which fails
 * that Completable.
 */
package com.pelberio.comm.media

import io.reactivex.CompletableEmitter

internal class DisposableErrorHandler(
    private val emitter: CompletableEmitter
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        emitter.onError(throwable)
    }
}
