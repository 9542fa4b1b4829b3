/*
 * Fetches the current user and the bird of the day for a date, then loads that bird's observations
 * using the user's auth token. It stores the location of the first sighting against that date. A
 * missing token or an empty sighting list skips the update. Errors are logged and swallowed, so
 * callers never see an error signal.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.usecase

import com.labs.merlinbirdid.app.savebird.save.repository.BirdSightingsRepository
import edu.nornedor.birds.merlin.home.birdoftheday.repository.BirdOfTheDayRepository
import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate
import timber.log.Timber

class UpdateBirdOfTheDayObservationsUseCaseImpl(
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val birdSightingsRepository: BirdSightingsRepository,
    private val birdOfTheDayRepository: BirdOfTheDayRepository
): UpdateBirdOfTheDayObservationsUseCase {
    override fun updateBirdOfTheDayObservations(date: LocalDate): Completable {
        return getCurrentUserUseCase.getCurrentUser().flatMapCompletable { user ->
            birdOfTheDayRepository.getBirdOfTheDay(date).flatMapCompletable { botd ->
                val authToken = user.authToken
                // A null or blank token ends the work as a success instead of failing it.
                if (authToken.isNullOrBlank()) {
                    Completable.complete()
                } else {
                    birdSightingsRepository.getBirdObservations(date, botd, authToken).flatMapCompletable {
                        if (it.sightings.isEmpty()) {
                            Completable.complete()
                        } else {
                            // Only the first sighting's location is recorded, whatever the later
                            // sightings hold.
                            val loc = it.sightings.first().loc
                            birdOfTheDayRepository.updateObservation(date, loc.name, loc.locId)
                        }
                    }
                }
            }
        }
            .doOnError { Timber.w(it) }
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
    }
}
