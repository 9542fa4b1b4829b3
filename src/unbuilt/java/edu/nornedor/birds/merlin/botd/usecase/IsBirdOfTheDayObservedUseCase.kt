package edu.nornedor.birds.merlin.botd.usecase

import io.reactivex.Single
import java.time.LocalDate

/**
 * A use case for checking for an observation record for a given [LocalDate].
 */
internal fun interface IsBirdOfTheDayObservedUseCase {

    /**
     * Checks for an observation record for a given [date].
     *
     * @param date The LocalDate with which to query for an observation record.
     * @return A [Single] wrapping the boolean result.
     */
    fun isBirdOfTheDayObserved(date: LocalDate): Single<Boolean>

}
