/*
 * Lists the species expected at a place as PresentBird entries built from stored frequency rows.
 * The location is first resolved to a saved LocationModel by name, and one is created when none is
 * saved. That model's frequencies are then fetched, and a date narrows the rows to its frequency
 * week. Failures are logged and become an empty list, and the work runs on the io scheduler.
 */
package com.labs.merlinbirdid.soundid.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.util.extensions.getFrequencyWeek
import com.labs.merlinbirdid.persistence.room.model.FrequencyModel
import com.labs.merlinbirdid.persistence.room.model.LocationModel
import com.labs.merlinbirdid.repository.FrequencyRepository
import com.labs.merlinbirdid.repository.LocationRepository
import com.labs.merlinbirdid.soundid.data.PresentBird

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Date

import timber.log.Timber

class GetPresentBirdsUseCaseImpl(
    private val frequencyRepository: FrequencyRepository,
    private val locationRepository: LocationRepository
) : GetPresentBirdsUseCase {

    companion object {
        private const val MIN_FREQUENCY = 0.0f
    }

    /**
     * With a null date no week filter is applied, so rows for every week are returned.
     */
    override fun getPresentBirds(location: MerlinLocation, date: Date?): Single<List<PresentBird>> {
        val presentBirds = if (date != null) {
            getPresentBirdsForLocationAndDate(location, date)
        } else {
            getPresentBirdsForLocation(location)
        }
        return presentBirds
            .doOnError { error -> Timber.e(error) }
            .onErrorReturnItem(emptyList())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Keeps only rows in the date's week with a frequency above MIN_FREQUENCY, so a row of 0.0 in
     * that week is dropped and a row of 0.01 is kept.
     */
    private fun getPresentBirdsForLocationAndDate(location: MerlinLocation, date: Date): Single<List<PresentBird>> {
        return getPresentBirdsForLocation(location)
            .map { presentBirds ->
                val presentBirdsWeek = date.getFrequencyWeek()
                presentBirds
                    .filter { it.week == presentBirdsWeek }
                    .filter { it.frequencyValue > MIN_FREQUENCY }
            }
    }

    private fun getPresentBirdsForLocation(location: MerlinLocation): Single<List<PresentBird>> {
        return location.getLocation()
            .flatMap(frequencyRepository::rxFindFrequencies)
            .map { freqResults ->
                freqResults.frequencies.map { fm -> fm.toPresentBird() }
            }
    }

    /**
     * The switchIfEmpty argument is built eagerly, so toLocationModel and createOrUpdate run each
     * time this chain is assembled. The source they return is only subscribed when no location
     * with this name is saved.
     */
    private fun MerlinLocation.getLocation(): Single<LocationModel> {
        val location = this
        return locationRepository.getSavedLocationByName(location.name)
            .switchIfEmpty(locationRepository.createOrUpdate(toLocationModel()))
            .doOnSuccess { Timber.v("getLocation(): $it") }
    }

    private fun FrequencyModel.toPresentBird(): PresentBird {
        return PresentBird(this.speciesCode, this.week, this.frequencyValue)
    }

    private fun MerlinLocation.toLocationModel(): LocationModel {
        val locationModel = LocationModel()
        locationModel.name = this.name
        locationModel.latitude = this.lat
        locationModel.longitude = this.lng
        locationModel.lastUsed = Date()
        return locationModel
    }
}
