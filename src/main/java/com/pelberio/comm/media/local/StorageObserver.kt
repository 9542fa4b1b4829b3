/*
 * Declares a storage watcher that is switched on and off through Completables, reports its state
 * via isRunning and signals changes as Unit emissions.
 */
package com.pelberio.comm.media.local

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.annotations.CheckReturnValue

/**
 * Observes local storage for changes.
 */
internal interface StorageObserver {

    @get:CheckReturnValue
    val mediaChangedObservable: Observable<Unit>

    val isRunning: Boolean

    @CheckReturnValue
    fun startObserver(): Completable

    @CheckReturnValue
    fun stopObserver(): Completable
}
