package com.pelberio.comm.util.rxjava

import io.reactivex.Observable
import io.reactivex.annotations.CheckReturnValue

/**
 * Shares this [Observable] and can be subscribed to again. Every subscription starts with the
 * first element of the source, so subscribers always learn the current state.
 * [distinctUntilChanged] drops that element when the shared stream emits the same value again.
 */
@CheckReturnValue
fun <T> Observable<T>.resubscribingReplayingShare(): Observable<T> = this
        .share()
        .startWith(this.firstElement().toObservable())
        .distinctUntilChanged()
