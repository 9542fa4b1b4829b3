package com.pelberio.comm.sdk

import io.reactivex.FlowableEmitter

internal class FlowableEmitterOnErrorRef(private val receiver: FlowableEmitter<Int>) : Function1<Throwable, Unit> {
    /**
     * The receiver is the emitter given at construction, so this ends that Flowable with the
     * throwable.
     */
    override fun invoke(throwable: Throwable) {
        receiver.onError(throwable)
    }
}
