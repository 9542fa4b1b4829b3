/*
 * Checks whether a species code matches the current bird of the day, whatever pack is set.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.usecase

import edu.nornedor.birds.merlin.home.birdoftheday.repository.BirdOfTheDayRepository
import io.reactivex.Single

class IsBirdOfTheDayUseCaseImpl(
  private val botdRepository: BirdOfTheDayRepository
) : IsBirdOfTheDayUseCase {
  /**
   * The match is exact string equality, and having no current bird gives false, not an empty
   * result.
   */
  override fun isBirdOfTheDay(speciesCode: String): Single<Boolean> =
    botdRepository.getCurrentBirdOfTheDayRegardlessOfPack()
      .map { botd -> botd == speciesCode }
      .toSingle(false)
}
