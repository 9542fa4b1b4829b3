/*
 * Ensures frequency data is ready for the saved location an explore setting names. Only a Likely
 * filter with a named location does any work: the name is looked up, and the found location is
 * handed to the frequency update. Every other setting completes at once.
 */
package edu.nornedor.birds.merlin.explore.usecase

import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.settings.FilterBy
import edu.nornedor.birds.merlin.explore.settings.LikelyLocation
import edu.nornedor.birds.merlin.frequency.usecase.UpdateFrequencyDataUseCase
import edu.nornedor.birds.merlin.location.usecase.GetSavedLocationUseCase

import io.reactivex.Completable

import timber.log.Timber

class PrepareFrequencyDataForSettingsUseCaseImpl(
  private val getSavedLocationUseCase: GetSavedLocationUseCase,
  private val updateFrequencyDataUseCase: UpdateFrequencyDataUseCase
) : PrepareFrequencyDataForSettingsUseCase {

  override fun prepare(settings: ExploreBirdsSettings): Completable {
    // The cast below relies on this check having already confirmed the type.
    return if (isLikelyLocation(settings)) {
      prepareForLocation(settings.likelyLocation as LikelyLocation.Location)
    } else {
      Completable.complete()
    }.doOnSubscribe {
      Timber.v("prepare(): $settings")
    }
  }

  private fun prepareForLocation(likelyLocation: LikelyLocation.Location): Completable {
    // An empty lookup completes without an update. Errors are logged and then swallowed by
    // onErrorComplete, so this Completable never fails.
    return getSavedLocationUseCase.getSavedLocation(likelyLocation.locationName)
      .doOnComplete {
        Timber.v("prepareForLocation(): didn't find location")
      }
      .doOnSuccess { savedLocation ->
        Timber.v("prepareForLocation(): $savedLocation")
      }
      .flatMapCompletable { savedLocation ->
        updateFrequencyDataUseCase.updateFrequencyDataIfNecessary(savedLocation)
      }
      .doOnError {
        Timber.w(it)
      }
      .onErrorComplete()
  }

  private fun isLikelyLocation(settings: ExploreBirdsSettings): Boolean {
    // Both conditions are needed; a location alone, with another filter, does no work.
    return settings.filter is FilterBy.Likely && settings.likelyLocation is LikelyLocation.Location
  }
}
