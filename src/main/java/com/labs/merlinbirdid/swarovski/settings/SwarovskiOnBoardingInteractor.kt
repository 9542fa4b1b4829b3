/*
 * Contract for storing and reading a flag that suppresses the onboarding prompt.
 */
package com.labs.merlinbirdid.swarovski.settings

import io.reactivex.Completable
import io.reactivex.Single

interface SwarovskiOnBoardingInteractor {
    /**
     * Called with no argument, it stores true.
     */
    fun setOnBoardingDontAskAgain(value: Boolean = true): Completable
    fun isOnBoardingDontAskAgain(): Single<Boolean>
}
