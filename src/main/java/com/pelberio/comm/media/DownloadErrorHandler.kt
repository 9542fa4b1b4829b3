/*
 * Forwards any download error to the given emitter, ending that Observable with the error.
 */
package com.pelberio.comm.media

import io.reactivex.ObservableEmitter

internal class DownloadErrorHandler(private val emitter: ObservableEmitter<*>) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        emitter.onError(throwable)
    }
}
