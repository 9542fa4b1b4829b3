package edu.nornedor.birds.merlin.home.birdoftheday.usecase

import io.reactivex.Single

interface IsBirdOfTheDayUseCase {
  /**
   *  Returns true if a given [speciesCode] is the *current* bird of the day.
   */
  fun isBirdOfTheDay(speciesCode: String): Single<Boolean>
}
