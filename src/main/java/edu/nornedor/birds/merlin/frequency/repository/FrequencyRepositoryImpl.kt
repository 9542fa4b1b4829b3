package edu.nornedor.birds.merlin.frequency.repository

import android.content.Context

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.util.extensions.getFrequencyWeek
import com.labs.merlinbirdid.core.util.extensions.isWithinLastHours
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.dao.FrequencyDao
import com.labs.merlinbirdid.persistence.room.dao.LocationDao
import com.labs.merlinbirdid.persistence.room.model.FrequencyModel
import com.labs.merlinbirdid.persistence.room.model.LocationModel
import com.labs.merlinbirdid.repository.FrequencyJsonToModelMapper
import com.labs.merlinbirdid.webservice.FrequencyApiClient

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.concurrent.Executors

import timber.log.Timber

class FrequencyRepositoryImpl(
    private val context: Context
) : FrequencyRepositoryV2 {

    private companion object {
        @Deprecated("Assuming the decision is to persist frequencies.")
        const val CACHE_VALID_HOURS: Int = 24
    }

    /**
     * Lazy, so the database is only opened on first use, not when the repository is constructed.
     */
    private val database by lazy { MerlinRoomDatabase.getDatabase(context) }

    private val frequencyDao: FrequencyDao by lazy { database.frequencyDao() }

    private val locationDao: LocationDao by lazy { database.locationDao() }

    /**
     * Created on the first saveAsync call.
     */
    private val executors by lazy { Executors.newSingleThreadExecutor() }

    // -----------------------------------------------------------------------------------------
    // Queries
    // -----------------------------------------------------------------------------------------

    /**
     * Returns a maybe that emits:
     *      - the cached frequencies, if they were updated within the last [CACHE_VALID_HOURS]; otherwise
     *      - the live frequencies, which are then saved asynchronously to the local cache; otherwise
     *      - the cached frequencies regardless of their age, also when the live service fails.
     *
     * The returned maybe may complete without emitting frequencies if the location does not have frequencies.
     * Consumers must handle disposal, errors and/or completion.
     *
     * @param location to get frequencies for.
     * @return a possibly complete maybe.
     */
    override fun getFrequencies(location: MerlinLocation): Maybe<List<FrequencyModel>> {

        val validCache = getValidCachedFrequencies(location)
            .doOnSubscribe { Timber.v("getFrequencies(): $location") }

        // The save only starts when the live call succeeds. It is handed to the executor, so
        // emitting the list does not wait for the database write.
        val live = getLiveFrequencies(location)
            .doOnSuccess { frequencies -> saveAsync(frequencies, location) }

        // Fallback order: a fresh cache, then the live service, then the cache of any age when the
        // service returns nothing. Any error, including one from the cache queries, also resumes
        // with the cache of any age, which may itself complete empty.
        return validCache
            .switchIfEmpty(live)
            .switchIfEmpty(getCachedFrequencies(location)) // Use without date validation for emergencies.
            .doOnError { error -> Timber.w(error) }
            .onErrorResumeNext(getCachedFrequencies(location)) // Use without date validation for emergencies.
            .subscribeOn(Schedulers.io())
    }

    /**
     * Returns a maybe that completes only with the [species code][speciesCode] frequency for a
     * particular [location] and [date].
     *
     * Consumers must handle disposal and errors.
     *
     * @param speciesCode to be found.
     * @param location of reference (must have frequency data).
     * @param date of reference.
     * @return a possibly complete maybe.
     * @see FrequencyDao.getSpeciesFrequency
     */
    override fun getSpeciesFrequency(
        speciesCode: String,
        location: String,
        date: Date
    ): Maybe<FrequencyModel> {

        // The week is computed and logged on the calling thread at call time. Only the DAO query
        // runs on the io scheduler.
        val week = date.getFrequencyWeek()
        Timber.v("getSpeciesFrequency(): $speciesCode at $location on week $week")

        return frequencyDao.getSpeciesFrequency(location, speciesCode, week)
            .doOnSuccess { frequency -> Timber.v("getSpeciesFrequency(): $frequency") }
            .doOnComplete { Timber.v("getSpeciesFrequency(): completed") }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Returns a maybe that completes only with the [species code][speciesCode] frequency for a
     * particular [location] and [date].
     *
     * Consumers must handle disposal and errors.
     *
     * Note: [location] is expected to have frequency data.
     *
     * @param speciesCode to be found.
     * @param location of reference (must have frequency data).
     * @param date of reference.
     * @return a possibly complete maybe.
     * @see getSpeciesFrequency(String, String, Date)
     */
    override fun getSpeciesFrequency(
        speciesCode: String,
        location: MerlinLocation,
        date: Date
    ): Maybe<FrequencyModel> {

        // Frequencies are stored and looked up by location name only. Two MerlinLocation objects
        // with the same name read the same rows.
        return getSpeciesFrequency(speciesCode, location.name, date)
    }

    /**
     * Returns a single that completes only with the weekly [species code][speciesCode] frequencies for
     * a particular [location name][locationName].
     *
     * Consumers must handle disposal and errors.
     *
     * @param speciesCode to be found.
     * @param locationName to find frequencies for.
     * @return a possibly complete single.
     * @see FrequencyDao.rxGetFrequencies
     */
    override fun getWeeklySpeciesFrequency(
        speciesCode: String,
        locationName: String
    ): Single<List<FrequencyModel>> {

        return frequencyDao.rxGetFrequencies(locationName, speciesCode)
            .subscribeOn(Schedulers.io())
    }

    // -----------------------------------------------------------------------------------------
    // Commands
    // -----------------------------------------------------------------------------------------

    /**
     * Returns a completable that will query the local cache, and if the local cache is not
     * present, it will attempt a single live fetch. In both cases, this operation will not
     * emit frequencies, and if an error occurs in the live fetch, the returned completable
     * will emit it.
     *
     * @param location to get frequencies for.
     * @return a possibly and un-guarded (will terminate with an error) completable.
     */
    override fun updateIfNotCached(location: MerlinLocation): Completable {

        // isEmpty turns the cache Maybe into a Single<Boolean>, and filter keeps only true. A
        // non-empty cache therefore completes without fetching, even if that cache has expired.
        return getCachedFrequencies(location)
            .doOnSubscribe { Timber.v("updateIfNotCached(): $location") }
            .isEmpty // Only an empty cache continues to the live fetch.
            .filter { it }
            .flatMap { empty -> getLiveFrequencies(location) }
            .flatMapCompletable { frequencies -> Completable.fromAction { save(frequencies, location) } }
            .doOnError { error -> Timber.w(error) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Returns a completable that queries the local cache for non-expired frequencies, and if the
     * local cache has no such frequencies, it will attempt a single live fetch and save the fetched
     * frequencies. In both cases, this operation will not emit frequencies.
     *
     * @param location to get frequencies for.
     * @return a guarded (will not terminate with an error) completable.
     */
    override fun updateIfNecessary(location: MerlinLocation): Completable {

        // Unlike updateIfNotCached, this checks only unexpired cache, so stale data triggers a
        // refetch. Errors are logged and then dropped by onErrorComplete.
        return getValidCachedFrequencies(location)
            .doOnSubscribe { Timber.v("updateIfNecessary(): $location") }
            .isEmpty // Only a missing valid cache continues to the live fetch.
            .filter { it }
            .flatMap { getLiveFrequencies(location) }
            .flatMapCompletable { frequencies -> Completable.fromAction { save(frequencies, location) } }
            .doOnError { error -> Timber.w(error) }
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
    }

    /**
     * Returns a single that completes with the displayable frequencies for the [location]
     * and the week of the [date], after making sure frequencies for the [location] were requested.
     *
     * On errors, the returned single emits an empty list.
     *
     * @param location to get frequencies for.
     * @param date of reference.
     * @return a guarded single.
     */
    override fun getDisplayableBirds(location: MerlinLocation, date: Date): Single<List<FrequencyModel>> {

        // The list emitted by getFrequencies is discarded. It only decides when the DAO query
        // runs, and defaultIfEmpty keeps the chain going when no frequencies exist.
        return getFrequencies(location)
           .defaultIfEmpty(emptyList())
           .observeOn(Schedulers.from(executors)) // Queue the query behind any pending save.
           .flatMapSingle { Single.just(date.getFrequencyWeek()) }
           .flatMap { week -> frequencyDao.rxFindDisplayableBirds(location.name, week) }
           .doOnError { error -> Timber.w(error) }
           .onErrorReturnItem(emptyList())
           .subscribeOn(Schedulers.io())
    }

    /**
     * Returns a single that completes with the frequencies eligible for the bird of the day for
     * the [location] and the week that contains the [date].
     *
     * This method only uses cached data. On errors, the returned single emits an empty list.
     *
     * @param location to query.
     * @param date to use as reference.
     * @return a guarded single.
     */
    override fun getEligibleForBirdOfTheDay(
        location: MerlinLocation, date: Date
    ): Single<List<FrequencyModel>> {

        // Single.just takes an already computed value, so the week is worked out on the calling
        // thread when this method is called, not when it is subscribed.
        return Single.just(date.getFrequencyWeek())
            .flatMap { week -> frequencyDao.getEligibleForBirdOfTheDay(location.name, week) }
            .doOnError { error -> Timber.w(error) }
            .onErrorReturnItem(emptyList()) // Safe to auto-complete here.
            .subscribeOn(Schedulers.io())
    }

    /* Housekeeping */

    override fun deleteByLocationName(locationName: String) {
        // Runs on the caller's thread with no scheduler, unlike the Rx methods here.
        frequencyDao.delete(locationName)
    }

    // -----------------------------------------------------------------------------------------
    //  Persistence & Internals
    // -----------------------------------------------------------------------------------------

    /**
     * Saves the [frequencies] list for the given [location] in an asynchronous manner.
     * This method is bound to the single thread [executors] thread, meant to preserve the
     * order of data and avoid concurrent database processes hindering any operation.
     *
     * If, for any reason, [frequencies] is empty, this method will silently ignore the request.
     *
     * @param frequencies to persist.
     * @param location to which frequencies belongs.
     */
    private fun saveAsync(frequencies: List<FrequencyModel>, location: MerlinLocation) {
        // The executor has a single thread, so saves run one at a time in submission order and
        // never overlap each other.
        executors.submit { save(frequencies, location) }
    }

    /**
     * Saves the [frequencies] list for the given [location] in a transactional manner.
     * This method deletes any existing models for [location] before continuing with
     * the persistence of the list.
     *
     * If, for any reason, the [frequencies] list is empty, this method will silently ignore the request.
     *
     * @param frequencies to persist.
     * @param location to which frequencies belongs.
     */
    private fun save(frequencies: List<FrequencyModel>, location: MerlinLocation) {
        database.runInTransaction {
            // The check runs before the delete, so an empty fetch never wipes the frequencies
            // already stored for the location.
            if (frequencies.isEmpty()) return@runInTransaction
            try {
                // The location row is only inserted when missing. An existing row keeps its stored
                // coordinates even if this location's lat or lng differ.
                if (locationDao.getByName(location.name) == null) {
                    locationDao.insert(location.toLocationModel())
                }

                Timber.v("save(): deleting frequencies for ${location.name}")
                // The location's old rows are removed first, so the stored set afterwards is
                // exactly the fetched list rather than a merge.
                frequencyDao.delete(location.name)

                frequencyDao.insert(*frequencies.toTypedArray())
                Timber.v("save(): saved frequencies for ${location.name}")

            } catch (e: Exception) {
                Timber.w(e, "save(): error saving frequencies for ${location.name}")
                throw e
            }
        }
    }

    // -----------------------------------------------------------------------------------------
    // Frequency Retrieval
    // -----------------------------------------------------------------------------------------

    /**
     * Creates a maybe that completes only with the frequencies provided by the Merlin
     * live service for the [location]. Consumers must handle errors, disposal and terminal events.
     *
     * @param location to get frequencies for.
     * @return a possibly complete maybe.
     * @see FrequencyApiClient
     * @see FrequencyJsonToModelMapper
     */
    private fun getLiveFrequencies(location: MerlinLocation): Maybe<List<FrequencyModel>> {

        // Runs the network call and parsing on whatever thread subscribes, blocking that thread.
        // The isDisposed checks keep a disposed subscriber from getting a late success, completion
        // or error.
        return Maybe.create<List<FrequencyModel>> { emitter ->

            Timber.v("getLiveFrequencies(): ${location.name}")

            try {
                val frequencyJson = FrequencyApiClient
                    .getInstance()
                    .getFrequencyData(location.lat, location.lng)

                val frequencies = FrequencyJsonToModelMapper(frequencyJson)
                    .parse(location.name)

                if (!emitter.isDisposed) {
                    // A null parse result means the service has no frequencies for this location.
                    // The Maybe then completes empty, and getFrequencies falls back to the stale
                    // cache.
                    if (frequencies == null) {
                        emitter.onComplete()
                    } else {
                        emitter.onSuccess(frequencies)
                    }
                }

            } catch (e: Exception) {
                Timber.i(e, "getLiveFrequencies()")
                if (!emitter.isDisposed) {
                    // What happens to this error depends on the caller: getFrequencies resumes
                    // with the cache, updateIfNotCached passes it on, and updateIfNecessary
                    // swallows it.
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * Creates a maybe that completes only with a non-empty list of cached frequencies for the
     * given non-null [location]. Any expired cached data will not be emitted. Consumers must
     * handle disposal and terminal events.
     *
     * @param location to query.
     * @return a possibly complete maybe.
     * @see FrequencyRepositoryImpl.CACHE_VALID_HOURS
     */
    private fun getValidCachedFrequencies(location: MerlinLocation): Maybe<List<FrequencyModel>> {

        return getCachedFrequencies(location)
            .filter { frequencies ->
                val isValid = isUpToDate(frequencies)
                Timber.v("getValidCachedFrequencies(): cache for ${location.name} is valid = $isValid")
                isValid
            }
    }

    /**
     * Creates a maybe that completes only with a non-empty list of cached frequencies for the
     * given non-null [location]. Consumers must handle disposal and terminal events.
     *
     * @param location to query.
     * @return a possibly complete maybe.
     */
    private fun getCachedFrequencies(location: MerlinLocation): Maybe<List<FrequencyModel>> {

        return frequencyDao.rxFindByLocation(location.name)       // Find in Cache.
            .flatMapMaybe { frequencies ->
                Timber.v("getCachedFrequencies(): cache for ${location.name} has ${frequencies.size} elements")
                // An empty list is turned into an empty Maybe, so cached data always means a
                // non-empty list. The switchIfEmpty and isEmpty checks upstream rely on this.
                when (frequencies.isEmpty()) {
                    true -> Maybe.empty()        // Complete empty.
                    else -> Maybe.just(frequencies)
                }
            }
    }

    /**
     * Whether the given [frequencies] are non-empty and the first of them was updated
     * within the last [CACHE_VALID_HOURS].
     *
     * @param frequencies to evaluate.
     * @return true if the cache is OK to be used, false otherwise.
     * @see isWithinLastHours
     */
    private fun isUpToDate(frequencies: List<FrequencyModel>): Boolean {

        // Only the first row's dateUpdated is checked, with the list treated as one batch. With
        // CACHE_VALID_HOURS = 24, a first row updated 23 hours ago counts as valid, while one
        // updated 25 hours ago does not.
        return frequencies.isNotEmpty()
            && frequencies.first().dateUpdated.isWithinLastHours(CACHE_VALID_HOURS)
    }

    // -----------------------------------------------------------------------------------------
    // Method Extensions
    // -----------------------------------------------------------------------------------------

    /**
     * Returns a [LocationModel] equivalent to this merlin location object.
     *
     * @return a non-null location model.
     */
    private fun MerlinLocation.toLocationModel(): LocationModel {
        // Only the name and coordinates are copied into the new model.
        return LocationModel().apply {
            name = this@toLocationModel.name
            latitude = this@toLocationModel.lat
            longitude = this@toLocationModel.lng
        }
    }
}
