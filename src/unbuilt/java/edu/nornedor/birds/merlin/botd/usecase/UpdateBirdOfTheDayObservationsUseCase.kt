package edu.nornedor.birds.merlin.botd.usecase

import io.reactivex.Completable
import java.time.LocalDate

/**
 * A use case for updating Bird of the Day observation entities.
 */
internal interface UpdateBirdOfTheDayObservationsUseCase {

    /** Updates Bird of the Day observations for a given [start] date. */
    fun updateBirdOfTheDayObservations(start: LocalDate): Completable

}
