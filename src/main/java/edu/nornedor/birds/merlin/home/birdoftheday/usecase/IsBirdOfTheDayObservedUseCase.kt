/*
 * Asynchronously reports whether the bird of the day was observed on a given date.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.usecase

import io.reactivex.Single
import java.time.LocalDate

interface IsBirdOfTheDayObservedUseCase {
  fun isBirdOfTheDayObserved(date: LocalDate): Single<Boolean>
}
