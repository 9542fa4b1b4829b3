/*
 * Passes the onboarding don't-ask-again flag straight to the settings repository for writing and
 * reading, adding no logic of its own.
 */
package com.labs.merlinbirdid.swarovski.settings

import com.labs.merlinbirdid.swarovski.settings.repository.SwarovskiSettingsRepository

import io.reactivex.Single

class SwarovskiOnBoardingInteractorImpl(private val repository: SwarovskiSettingsRepository) : SwarovskiOnBoardingInteractor {
    /**
     * The interface's default of true is inherited here, so a call with no argument writes true.
     */
    override fun setOnBoardingDontAskAgain(value: Boolean) = repository.setOnBoardingDontAskAgain(value)

    override fun isOnBoardingDontAskAgain(): Single<Boolean> = repository.isOnBoardingDontAskAgain()
}
