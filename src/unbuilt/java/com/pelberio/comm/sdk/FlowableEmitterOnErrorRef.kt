package com.pelberio.comm.sdk

import io.reactivex.FlowableEmitter
import kotlin.jvm.internal.FunctionReferenceImpl

internal class FlowableEmitterOnErrorRef(emitter: FlowableEmitter<Int>)
    : FunctionReferenceImpl(1, emitter, FlowableEmitter::class.java, "onError", "onError(Ljava/lang/Throwable;)V", 0),
        Function1<Throwable, Unit> {
    /**
     * The receiver is the emitter given at construction, so this ends that Flowable with the
     * throwable.
     */
    override fun invoke(throwable: Throwable) {
        (receiver as FlowableEmitter<*>).onError(throwable)
    }
}
