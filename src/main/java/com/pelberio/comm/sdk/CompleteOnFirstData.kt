/*
 * Completes a CompletableEmitter when the first data chunk arrives; the chunk's content is
 * ignored.
 */
package com.pelberio.comm.sdk

import io.reactivex.CompletableEmitter

import kotlin.jvm.internal.Ref

/**
 * Extension lambda which completes the emitter on first data.
 */
internal class CompleteOnFirstData(
    private val hasBeenInitialized: Ref.BooleanRef,
    private val emitter: CompletableEmitter
) : (ByteArray) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") data: ByteArray) {
        // The shared flag turns later chunks into no-ops, so onComplete fires once per flag.
        if (!hasBeenInitialized.element) {
            emitter.onComplete()
            hasBeenInitialized.element = true
        }
    }

}
