/*
 * Error handler that prints the throwable's stack trace and returns Unit.
 */
package com.pelberio.comm

internal object PrintStackTraceHandler : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) = error.printStackTrace()
}
