/*
 * Tries the current location first and, if that completes empty, falls back to the saved location
 * named in the explore settings. It then makes sure frequency data is cached for the chosen
 * location before emitting it. Any error, or running past 15 seconds, is logged and turned into an
 * empty completion, and the work subscribes on the io scheduler.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.usecase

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

class GetLocationForBirdOfTheDayUseCaseImpl(
  private val getCurrentLocationUseCase: GetCurrentLocationUseCase,
  private val updateFreqDataUseCase: UpdateFrequencyDataUseCase,
  private val getExploreBirdsSettingsUseCase: GetExploreBirdsSettingsUseCase,
  private val getSavedLocationUseCase: GetSavedLocationUseCase
) : GetLocationForBirdOfTheDayUseCase {

  /**
   * The timeout covers the whole chain, including the fallback and the frequency update, and
   * onErrorComplete means callers only ever see a location or an empty result.
   */
  override fun getBestLocation(): Maybe<MerlinLocation> =
    getCurrentLocationUseCase.getCurrentLocation(true)
      .doOnSubscribe { Timber.v("getBestLocation(): finding current location") }
      .switchIfEmpty(onCurrentLocationNotFound())
      .flatMap { location ->
        Timber.v("getBirdOfTheDay(): checking frequency data for $location")
        // The location is emitted only after the update Completable finishes; if the update fails,
        // that error reaches onErrorComplete and nothing is emitted.
        updateFreqDataUseCase.updateIfNotCached(location)
          .andThen(Maybe.just(location))
      }
      .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
      .doOnError(Timber::w)
      .onErrorComplete()
      .subscribeOn(Schedulers.io())

  /**
   * An undefined likely location maps to an empty name and a blank name is dropped by filter, so
   * in those cases the fallback completes empty; otherwise the saved location for that name is
   * looked up.
   */
  private fun onCurrentLocationNotFound(): Maybe<MerlinLocation> =
    getExploreBirdsSettingsUseCase.getSettings()
      .map { holder ->
        when (val likelyLocation = holder.settings.likelyLocation) {
          is LikelyLocation.Location -> likelyLocation.locationName
          LikelyLocation.Undefined -> ""
        }
      }
      .doOnSuccess { Timber.v("onCurrentLocationNotFound(): [$it]") }
      .filter { it.isNotBlank() }
      .flatMap { locationName ->
        getSavedLocationUseCase.getSavedLocation(locationName)
      }
      .doOnSubscribe { Timber.v("onCurrentLocationNotFound()") }
      .doOnSuccess { Timber.v("onCurrentLocationNotFound(): $it") }

  private companion object {
    private const val TIMEOUT_SECONDS = 15L
  }
}
