package com.pelberio.comm.sdk

import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

/**
 * The observable is backed by a PublishRelay, so subscribers only get notified about interruptions
 * happening after they subscribed.
 **/
internal class ConnectionInterruptionManager {

    private val connectionInterruptedRelay = PublishRelay.create<Unit>()

    /**
     * While inactive, connection interruptions are not reported.
     */
    var isActive = true

    val connectionInterruptedObservable: Observable<Unit>
        get() = connectionInterruptedRelay

    /**
     * Interruptions while inactive are dropped, not queued. Reactivating does not replay them.
     */
    fun onConnectionInterrupted() {
        if (isActive) {
            connectionInterruptedRelay.accept(Unit)
        }
    }
}
