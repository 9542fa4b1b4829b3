/*
 * Forwards every error it receives to the wrapped completable emitter as its terminal error.
 */
package com.pelberio.comm

import io.reactivex.CompletableEmitter

internal class MediaItemBatchOnError5(private val emitter: CompletableEmitter) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) =
        emitter.onError(error)

}
