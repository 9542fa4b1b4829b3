/*
 * Declares the contract for refreshing localized dates in the sound library, with the result
 * reported as a Completable.
 */
package com.labs.merlinbirdid.soundid.soundlibrary.usecase

import io.reactivex.Completable

interface UpdateLocalizedDatesUseCase {
    fun updateLocalizedDates(): Completable
}
