/*
 * Finds the current location, saves or updates it, and then asks for up to 50 species likely to be
 * nearby on today's date. The species codes are stored under the location's name before lite
 * species packs are requested for them. Any error in the chain is logged and then dropped, so
 * callers always see the returned Completable complete. The whole chain is subscribed on the IO
 * scheduler.
 */
package edu.nornedor.birds.merlin.toplikely.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase

import edu.nornedor.birds.merlin.analytics.species_packs.DownloadRequestSource
import edu.nornedor.birds.merlin.content.species_packs.SpeciesPackManager
import edu.nornedor.birds.merlin.frequency.usecase.GetNearbySpeciesUseCase
import edu.nornedor.birds.merlin.location.usecase.SaveLocationUseCase
import edu.nornedor.birds.merlin.toplikely.repository.TopLikelySpeciesRepository

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

import java.time.LocalDate

import kotlinx.coroutines.rx2.rxCompletable

import timber.log.Timber

class DownloadTopLikelyBirdsUseCaseImpl(
    private val speciesPackManager: SpeciesPackManager,
    private val getNearbySpeciesUseCase: GetNearbySpeciesUseCase,
    private val getCurrentLocationUseCase: GetCurrentLocationUseCase,
    private val saveLocationUseCase: SaveLocationUseCase,
    private val topLikelySpeciesRepository: TopLikelySpeciesRepository
) : DownloadTopLikelyBirdsUseCase {

    companion object {
        /**
         * Caps how many nearby species are fetched, stored and requested as packs.
         */
        private const val MAX_BIRD_COUNT = 50
    }

    override fun downloadTopLikelyBirds(): Completable {
        // If no current location is emitted, the chain completes without saving or downloading
        // anything.
        return getCurrentLocationUseCase.getCurrentLocation()
            .flatMap { location: MerlinLocation ->
                saveLocationUseCase.saveOrUpdate(location).andThen(Maybe.just(location))
            }
            .flatMapCompletable { location: MerlinLocation ->
                Timber.v("Current onboarding location: $location")
                getNearbySpeciesUseCase.getNearbySpecies(
                    location = location,
                    date = LocalDate.now(),
                    limit = MAX_BIRD_COUNT,
                ).flatMapCompletable { topLikelySpecies ->
                    rxCompletable {
                        // rxCompletable bridges the suspending save into Rx, so the pack request
                        // starts only after the save completes, and a failed save skips the
                        // request.
                        topLikelySpeciesRepository.save(topLikelySpecies, location.name)
                    }.andThen(
                        speciesPackManager.requestLitePacks(
                            topLikelySpecies,
                            source = DownloadRequestSource.TopLikelyBirds
                        )
                    )
                }
            }
            .doOnError(Timber::e)
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
    }
}
