/*
 * Passes a progress error on to the emitter, which ends its Observable with that error.
 */
package com.pelberio.comm.media

import io.reactivex.ObservableEmitter

internal class DownloadProgressErrorHandler(private val emitter: ObservableEmitter<*>) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        emitter.onError(error)
    }
}
