/*
 * Contract for observing a boolean activation flag and for setting it as a Completable.
 */
package com.labs.merlinbirdid.swarovski.settings.falke

import io.reactivex.Completable
import io.reactivex.Observable

interface ActivateFalkeUseCase {

    fun isFalkeActive(): Observable<Boolean>

    fun setActivation(activate: Boolean): Completable
}
