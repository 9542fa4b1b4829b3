/*
 * Contract for removing invalid saved locations as one Completable.
 */
package edu.nornedor.birds.merlin.explore.usecase

import io.reactivex.Completable

interface DeleteInvalidLocationsUseCase {
    fun deleteInvalidLocations(): Completable
}
