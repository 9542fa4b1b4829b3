/*
 * Works out which bird species are present at a location, using stored frequencies from a
 * repository and falling back to a geographic classifier. getPresentBirds picks the dated or
 * undated repository path and applies a timeout. An empty or failed result becomes a geomodel
 * result or an empty Result, and the whole chain runs on the io scheduler. With a date,
 * frequencies are narrowed to that date's week using two thresholds.
 */
package com.labs.merlinbirdid.usecase.impl

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.util.extensions.getFrequencyWeek
import com.labs.merlinbirdid.persistence.room.model.FrequencyModel
import com.labs.merlinbirdid.soundid.data.PresentBird
import com.labs.merlinbirdid.usecase.GetPresentBirdsUseCase

import edu.nornedor.birds.merlin.frequency.repository.FrequencyRepositoryV2
import edu.nornedor.birds.merlin.geomodel.BirdPresenceClassifier

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.concurrent.TimeUnit

import timber.log.Timber

class GetPresentBirdsUseCaseImpl(
    private val frequencyRepository: FrequencyRepositoryV2,
    private val geoModel: BirdPresenceClassifier,
) : GetPresentBirdsUseCase {
    override fun getPresentBirds(
        location: MerlinLocation,
        date: Date?,
        config: GetPresentBirdsUseCase.Configuration,
    ): Single<GetPresentBirdsUseCase.Result> {
        // With a date, the week-filtered path is used; without one, the unfiltered list goes into
        // both constructor arguments of Result.
        val source = (date?.let { getPresentBirdsForLocationAndDate(location, date) }
            ?: getPresentBirdsForLocation(location).map {
                GetPresentBirdsUseCase.Result(it, it)
            })
            .timeout(config.timeoutSeconds.toLong(), TimeUnit.SECONDS)
            .toSingle()
            .onErrorResumeNext {
                Timber.i(it, "getPresentBirds(): falling back to geomodel = ${config.fallbackToGeomodel}")
                if (config.fallbackToGeomodel) {
                    // The geomodel is only queried when date is non-null, so an undated fallback
                    // yields an empty list tagged as GeoModel.
                    Single.just(getPresentBirdsFromGeoModel(location, date))
                        .map {
                            GetPresentBirdsUseCase.Result(it, source = GetPresentBirdsUseCase.ResultSource.GeoModel)
                        }
                } else {
                    // The rethrown error is logged and replaced with a default Result, so callers
                    // never receive an error.
                    Single.error(it)
                }
            }
            .doOnError { Timber.e(it) }
            .onErrorReturnItem(GetPresentBirdsUseCase.Result())
            .subscribeOn(Schedulers.io())

        return source
    }

    /**
     * Splits one frequency list into two week-filtered lists with different thresholds; for
     * example, a matching-week entry at 0.05 appears only in the second list, one at 0.3 in both,
     * and one at 0 in neither.
     */
    private fun getPresentBirdsForLocationAndDate(
        location: MerlinLocation,
        date: Date,
    ): Maybe<GetPresentBirdsUseCase.Result> {
        return getPresentBirdsForLocation(location)
            .doOnSubscribe { Timber.v("getPresentBirdsForLocationAndDate(): $date") }
            .map { presentBirds ->
                val presentBirdsForDate = date.getFrequencyWeek().let { week ->
                    val presentForDate = presentBirds.filter {
                        // Both comparisons are strict, so a frequency exactly at a threshold is
                        // excluded.
                        it.week == week && it.frequencyValue > MIN_FREQUENCY_SOUND_ID
                    }
                    val present = presentBirds.filter {
                        it.week == week && it.frequencyValue > MIN_FREQUENCY_EXPLORE_BIRDS
                    }
                    presentForDate to present
                }
                val presentBirdsForWeek = presentBirdsForDate.first
                val presentBirdsForLocation = presentBirdsForDate.second

                GetPresentBirdsUseCase.Result(presentBirdsForWeek, presentBirdsForLocation)
            }
    }

    /**
     * Converts each stored frequency row into a PresentBird without any week filtering, so every
     * week the repository returns is kept.
     */
    private fun getPresentBirdsForLocation(location: MerlinLocation): Maybe<List<PresentBird>> {
        return frequencyRepository.getFrequencies(location)
            .doOnSubscribe { Timber.v("getPresentBirdsForLocation(): $location") }
            .map { it.map { it.toPresentBird() } }
    }

    /**
     * A null date skips the classifier entirely and returns an empty list.
     */
    internal fun getPresentBirdsFromGeoModel(location: MerlinLocation, date: Date?) =
        date?.let {
            Timber.v("getPresentBirdsFromGeoModel(): $date")
            geoModel.getPresentBirds(location.lat, location.lng, it)
        } ?: emptyList()

    private fun FrequencyModel.toPresentBird() = PresentBird(speciesCode, week, frequencyValue)

    private companion object {
        @Deprecated("presentBirds and presentBirdsForWeek should be the same")
        const val MIN_FREQUENCY_SOUND_ID = 0.1f

        @Deprecated("presentBirds and presentBirdsForWeek should be the same")
        const val MIN_FREQUENCY_EXPLORE_BIRDS = 0f
    }
}
