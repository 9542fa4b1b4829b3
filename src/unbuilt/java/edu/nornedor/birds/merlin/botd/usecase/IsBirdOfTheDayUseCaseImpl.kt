/*
 * Compares the repository's current bird of the day with the given species code. When there is no
 * current bird of the day, the Maybe is empty and the result is false.
 */
package edu.nornedor.birds.merlin.botd.usecase

import edu.nornedor.birds.merlin.botd.repository.BirdOfTheDayRepository
import io.reactivex.Single

internal class IsBirdOfTheDayUseCaseImpl(
    private val botdRepository: BirdOfTheDayRepository
) : IsBirdOfTheDayUseCase {

    override fun isBirdOfTheDay(speciesCode: String): Single<Boolean> {
        return botdRepository
            .getCurrentBirdOfTheDay()
            .map { botd -> botd == speciesCode }
            .toSingle(false)
    }

}
