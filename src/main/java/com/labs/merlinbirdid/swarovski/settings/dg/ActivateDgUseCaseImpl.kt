/*
 * Passes both calls straight to the settings repository, so the stream's replay behaviour and the
 * write's threading are decided there, not here.
 */
package com.labs.merlinbirdid.swarovski.settings.dg

import com.labs.merlinbirdid.swarovski.settings.repository.SwarovskiSettingsRepository

import io.reactivex.Completable
import io.reactivex.Observable

class ActivateDgUseCaseImpl(private val repository: SwarovskiSettingsRepository) : ActivateDgUseCase {

    override fun isDgActive(): Observable<Boolean> {
        return repository.isDgActive()
    }

    override fun setActivation(activate: Boolean): Completable {
        return repository.setDgActivation(activate)

    }
}
