package edu.nornedor.birds.merlin.botd.usecase

import io.reactivex.Completable
import io.reactivex.Single

/**
 * The check and the registration are separate calls, so callers can install first and register
 * after.
 */
interface DefaultBirdOfTheDayInteractor {
    /**
     * Checks if the default bird has been downloaded and is ready to be registered
     */
    fun isDefaultBirdInstalled(): Single<Boolean>

    /**
     * Registers the default bird of the day.
     */
    fun registerDefaultBirdOfTheDay(): Completable
}
