/*
 * Contract for two activation flags, read as Observable streams and written as Completables, plus
 * an onboarding flag read once as a Single.
 */
package com.labs.merlinbirdid.swarovski.settings.repository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface SwarovskiSettingsRepository {

    fun isFalkeActive(): Observable<Boolean>

    fun isDgActive(): Observable<Boolean>

    fun setDgActivation(activate: Boolean): Completable

    fun setFalkeActivation(activate: Boolean): Completable

    fun setOnBoardingDontAskAgain(value: Boolean): Completable

    fun isOnBoardingDontAskAgain(): Single<Boolean>
}
