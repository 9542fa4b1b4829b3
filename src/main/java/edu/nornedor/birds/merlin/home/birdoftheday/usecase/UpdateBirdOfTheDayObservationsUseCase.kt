/*
 * Declares one operation that refreshes a given date's bird-of-the-day observation, returned as a
 * Completable.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.usecase

import io.reactivex.Completable
import java.time.LocalDate

interface UpdateBirdOfTheDayObservationsUseCase {
    fun updateBirdOfTheDayObservations(date: LocalDate): Completable
}
