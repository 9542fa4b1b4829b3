/*
 * Hands each received error to the held single emitter as its error signal.
 */
package com.pelberio.comm

import io.reactivex.SingleEmitter

internal class ThumbnailOnError5(private val emitter: SingleEmitter<*>) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) =
        emitter.onError(error)

}
