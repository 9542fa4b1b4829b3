/*
 * Completes a CompletableEmitter on the first payload and ignores every later one, using a shared
 * boolean reference as the once-only flag.
 */
package com.pelberio.comm.wifisdk

import io.reactivex.CompletableEmitter
import kotlin.jvm.internal.Ref

internal class CompleteOnFirstPayload(
    private val hasBeenInitialized: Ref.BooleanRef,
    private val emitter: CompletableEmitter
) : (ByteArray) -> Unit {
    override fun invoke(bytes: ByteArray) {
        if (!hasBeenInitialized.element) {
            emitter.onComplete()
            hasBeenInitialized.element = true
        }
    }
}
