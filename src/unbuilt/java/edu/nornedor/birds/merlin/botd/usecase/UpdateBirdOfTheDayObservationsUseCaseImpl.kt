/*
 * Looks up the bird-of-the-day species for a date, fetches observations of that species for that
 * date with the current user's auth token, and stores the first sighting's location name and id
 * for that date. Each step is nested in the one before, so later steps can still use the user and
 * species code. Any error is logged at warning level and turned into completion. The work is
 * subscribed on the IO scheduler.
 */
package edu.nornedor.birds.merlin.botd.usecase

import com.labs.merlinbirdid.app.savebird.save.repository.BirdSightingsRepository

import edu.nornedor.birds.merlin.botd.repository.BirdOfTheDayRepository
import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import java.time.LocalDate

import timber.log.Timber

class UpdateBirdOfTheDayObservationsUseCaseImpl(
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val birdSightingsRepository: BirdSightingsRepository,
    private val birdOfTheDayRepository: BirdOfTheDayRepository
) : UpdateBirdOfTheDayObservationsUseCase {

    override fun updateBirdOfTheDayObservations(date: LocalDate): Completable {
        return getCurrentUserUseCase.getCurrentUser()
            .flatMapCompletable { user ->
                birdOfTheDayRepository.getBirdOfTheDay(date)
                    .flatMapCompletable { botdSpeciesCode ->
                        val token = user.authToken
                        // If there is no usable token, no observations request is made and the
                        // chain completes without updating the stored observation.
                        if (token.isNullOrBlank()) {
                            return@flatMapCompletable Completable.complete()
                        }
                        birdSightingsRepository.getBirdObservations(date, botdSpeciesCode, token)
                            .flatMapCompletable { observations ->
                                if (observations.sightings.isEmpty()) {
                                    // An empty sighting list leaves the stored observation
                                    // unchanged.
                                    return@flatMapCompletable Completable.complete()
                                }
                                // Only the first returned sighting is recorded, and any others are
                                // ignored.
                                val obs = observations.sightings.first().loc
                                birdOfTheDayRepository.updateObservation(date, obs.name, obs.locId)
                            }
                    }
            }
            .doOnError(Timber::w)
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
    }
}
