/*
 * Defines access to cached frequency records by location, species and date, and the calls that
 * refresh or remove that cache. Lookups return Maybe where no record may exist, and Single where a
 * list is always produced.
 */
package edu.nornedor.birds.merlin.frequency.repository

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.persistence.room.model.FrequencyModel

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

import java.util.Date

interface FrequencyRepositoryV2 {

    fun getFrequencies(location: MerlinLocation): Maybe<List<FrequencyModel>>

    fun getEligibleForBirdOfTheDay(location: MerlinLocation,
                                   date: Date): Single<List<FrequencyModel>>

    fun getDisplayableBirds(location: MerlinLocation, date: Date): Single<List<FrequencyModel>>

    fun getSpeciesFrequency(speciesCode: String, location: MerlinLocation, date: Date)
            : Maybe<FrequencyModel>

    fun getWeeklySpeciesFrequency(speciesCode: String, locationName: String)
            : Single<List<FrequencyModel>>

    /**
     * This overload of the earlier species lookup takes the location as a String instead of a
     * MerlinLocation.
     */
    fun getSpeciesFrequency(speciesCode: String, location: String, date: Date)
            : Maybe<FrequencyModel>

    fun updateIfNecessary(location: MerlinLocation): Completable

    fun updateIfNotCached(location: MerlinLocation): Completable

    fun deleteByLocationName(locationName: String)
}
