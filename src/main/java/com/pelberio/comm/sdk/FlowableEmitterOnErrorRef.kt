package com.pelberio.comm.sdk

import io.reactivex.FlowableEmitter

internal class FlowableEmitterOnErrorRef(private val emitter: FlowableEmitter<Int>) : Function1<Throwable, Unit> {
    /**
     * The emitter is the one given at construction, so this ends that Flowable with the
     * throwable.
     */
    override fun invoke(throwable: Throwable) {
        emitter.onError(throwable)
    }
}
