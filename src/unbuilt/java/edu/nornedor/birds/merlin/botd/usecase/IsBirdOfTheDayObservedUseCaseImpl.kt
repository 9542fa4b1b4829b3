/*
 * Reports whether an observation is recorded for a date. While the fake status is switched on, its
 * fixed value is returned instead of the repository result.
 */
package edu.nornedor.birds.merlin.botd.usecase

import edu.nornedor.birds.merlin.botd.repository.BirdOfTheDayRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate

internal class IsBirdOfTheDayObservedUseCaseImpl(
    private val birdOfTheDayRepository: BirdOfTheDayRepository,
    private val getFakeStatusUseCase: GetFakeStatusUseCase
) : IsBirdOfTheDayObservedUseCase {

    override fun isBirdOfTheDayObserved(date: LocalDate): Single<Boolean> {
        val isObserved = if (getFakeStatusUseCase.usingFakeStatus) {
            Single.just(getFakeStatusUseCase.fakeStatus)
        } else {
            // An empty repository Maybe means no record, so it becomes false.
            birdOfTheDayRepository.isObserved(date).toSingle(false)
        }

        return isObserved.subscribeOn(Schedulers.io())
    }

}
