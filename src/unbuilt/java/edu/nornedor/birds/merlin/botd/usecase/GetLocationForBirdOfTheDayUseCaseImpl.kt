/*
 * Finds a location for the bird of the day as a Maybe. It tries the device's current location
 * first and, if that is empty, falls back to the saved location named by the explore settings'
 * likely location. Frequency data for whichever location is found is cached before the location is
 * emitted. The chain runs on the io scheduler, and any error or timeout is logged and turned into
 * an empty result, so subscribers never receive an error.
 */
package edu.nornedor.birds.merlin.botd.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase
import edu.nornedor.birds.merlin.explore.settings.LikelyLocation
import edu.nornedor.birds.merlin.explore.settings.usecase.GetExploreBirdsSettingsUseCase
import edu.nornedor.birds.merlin.frequency.usecase.UpdateFrequencyDataUseCase
import edu.nornedor.birds.merlin.location.usecase.GetSavedLocationUseCase
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

internal class GetLocationForBirdOfTheDayUseCaseImpl(
    private val getCurrentLocationUseCase: GetCurrentLocationUseCase,
    private val updateFreqDataUseCase: UpdateFrequencyDataUseCase,
    private val getExploreBirdsSettingsUseCase: GetExploreBirdsSettingsUseCase,
    private val getSavedLocationUseCase: GetSavedLocationUseCase
) : GetLocationForBirdOfTheDayUseCase {

    private companion object {
        /**
         * The timeout is applied below the fallback and the frequency update, so 15 seconds bounds
         * the whole chain and not just the current-location request.
         */
        private const val TIMEOUT_SECONDS = 15L
    }

    override fun getBestLocation(): Maybe<MerlinLocation> {
        val currentLocation: Maybe<MerlinLocation> = getCurrentLocationUseCase
            .getCurrentLocation(true)
            .doOnSubscribe { Timber.v("getBestLocation(): finding current location") }
            // If no current location data is available, use last searched explore birds location
            .switchIfEmpty(onCurrentLocationNotFound())
            // Ensure frequency data for the location is cached
            .flatMap { location ->
                Timber.v("getBirdOfTheDay(): checking frequency data for $location")
                // andThen emits the location only after the update completes; a failed update
                // becomes an error that onErrorComplete turns into an empty result.
                updateFreqDataUseCase.updateIfNotCached(location).andThen(Maybe.just(location))
            }
            // Errors and timeouts are logged and end the stream empty
            .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .doOnError(Timber::w)
            .onErrorComplete()
            .subscribeOn(Schedulers.io())


        return currentLocation
    }

    private fun onCurrentLocationNotFound(): Maybe<MerlinLocation> {
        return getExploreBirdsSettingsUseCase
            .getSettings()
            .map { settingsHolder ->
                when (val likelyLocation = settingsHolder.settings.likelyLocation) {
                    is LikelyLocation.Location -> likelyLocation.locationName
                    // Undefined becomes an empty name, which the blank filter drops, so the Maybe
                    // completes empty without a saved-location lookup.
                    LikelyLocation.Undefined -> ""
                }
            }
            .doOnSuccess { name -> Timber.v("onCurrentLocationNotFound(): [$name]") }
            .filter { name ->
                name.isNotBlank()
            }
            .flatMap { name ->
                getSavedLocationUseCase.getSavedLocation(name)
            }
            .doOnSubscribe { Timber.v("onCurrentLocationNotFound()") }
            .doOnSuccess { location: MerlinLocation ->
                Timber.v("onCurrentLocationNotFound(): $location")
            }
    }

}
