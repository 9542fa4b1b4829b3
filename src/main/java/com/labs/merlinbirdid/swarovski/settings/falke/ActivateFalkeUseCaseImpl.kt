/*
 * Thin pass-through to the settings repository: the Observable and Completable it returns are the
 * repository's own, so scheduling and replay behaviour come from there.
 */
package com.labs.merlinbirdid.swarovski.settings.falke

import com.labs.merlinbirdid.swarovski.settings.repository.SwarovskiSettingsRepository

import io.reactivex.Completable
import io.reactivex.Observable

class ActivateFalkeUseCaseImpl(private val repository: SwarovskiSettingsRepository) : ActivateFalkeUseCase {

    override fun isFalkeActive(): Observable<Boolean> {
        return repository.isFalkeActive()
    }

    override fun setActivation(activate: Boolean): Completable {
        return repository.setFalkeActivation(activate)
    }
}
