/*
 * Answers from a fake status switch when it is on, otherwise from the repository; both paths
 * subscribe on the IO scheduler.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.usecase

import edu.nornedor.birds.merlin.home.birdoftheday.repository.BirdOfTheDayRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate

class IsBirdOfTheDayObservedUseCaseImpl(
  private val birdOfTheDayRepository: BirdOfTheDayRepository,
  private val getFakeStatusUseCase: GetFakeStatusUseCase
) : IsBirdOfTheDayObservedUseCase {
  override fun isBirdOfTheDayObserved(date: LocalDate): Single<Boolean> =
    if (getFakeStatusUseCase.usingFakeStatus) {
      // The fake status wins over stored data, and the date is ignored.
      Single.just(getFakeStatusUseCase.fakeStatus)
    } else {
      // A repository source that completes with no value for the date yields false.
      birdOfTheDayRepository.isObserved(date)
        .toSingle(false)
    }.subscribeOn(Schedulers.io())
}
