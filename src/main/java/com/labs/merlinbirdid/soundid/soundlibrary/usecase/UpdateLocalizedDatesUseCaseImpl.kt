/*
 * Implements the localized-date refresh by logging and then handing back the repository's
 * updateAllLocalizedDates Completable unchanged.
 */
package com.labs.merlinbirdid.soundid.soundlibrary.usecase

import com.labs.merlinbirdid.soundid.soundlibrary.repository.SoundLibraryRepository

import io.reactivex.Completable

import timber.log.Timber

class UpdateLocalizedDatesUseCaseImpl(
    private val repository: SoundLibraryRepository
) : UpdateLocalizedDatesUseCase {
    override fun updateLocalizedDates(): Completable {
        // This logs when the Completable is built, not when it is subscribed, so a log line does
        // not prove the update ran.
        Timber.v("updateLocalizedDates()")
        return repository.updateAllLocalizedDates()
    }
}
