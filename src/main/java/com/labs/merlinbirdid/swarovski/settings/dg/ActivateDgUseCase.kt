/*
 * Contract for reading a live boolean activation flag and for changing it asynchronously.
 */
package com.labs.merlinbirdid.swarovski.settings.dg

import io.reactivex.Completable
import io.reactivex.Observable

interface ActivateDgUseCase {

    fun isDgActive(): Observable<Boolean>

    fun setActivation(activate: Boolean): Completable
}
