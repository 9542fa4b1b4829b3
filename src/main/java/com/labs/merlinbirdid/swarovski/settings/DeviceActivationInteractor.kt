/*
 * Declares reactive reads and writes for switching Dg and Falke on and off, with state as
 * Observable streams and each change as a Completable.
 */
package com.labs.merlinbirdid.swarovski.settings

import io.reactivex.Completable
import io.reactivex.Observable

interface DeviceActivationInteractor {
    fun isDgActive(): Observable<Boolean>

    fun isFalkeActive(): Observable<Boolean>

    fun dgActivate(): Completable

    fun dgDeactivate(): Completable

    fun falkeActivate(): Completable

    fun falkeDeactivate(): Completable
}
