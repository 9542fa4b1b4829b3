/*
 * Checks whether a species code is the current bird of the day.
 */
package edu.nornedor.birds.merlin.botd.usecase

import io.reactivex.Single

internal fun interface IsBirdOfTheDayUseCase {

    fun isBirdOfTheDay(speciesCode: String): Single<Boolean>

}
