/*
 * Defines the reactive operations for the bird-of-the-day history: picking random species codes,
 * recording a day's featured bird, reading past entries by date or period, tracking whether the
 * bird was observed, and pruning old records. Reads return Maybe when a record may be absent,
 * Single when a value always exists (a list or a flag), and Completable for writes.
 */
package edu.nornedor.birds.merlin.botd.repository

import com.labs.merlinbirdid.persistence.room.model.BirdOfTheDayHistoryModel

import edu.nornedor.birds.merlin.botd.BirdOfTheDay

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

import java.time.LocalDate

interface BirdOfTheDayRepository {
    fun getRandomBird(): Maybe<String>
    /**
     * Like getRandomBird, but restricted to species with no bird-of-the-day history entry, so it
     * can complete empty once every candidate has been featured.
     */
    fun getRandomBirdNotYetFeaturedAsBotd(): Maybe<String>
    fun getLastBirdOfTheDay(): Maybe<String>

    /**
     * locationName defaults to null so callers recording a bird without a place can omit it;
     * implementations inherit this default.
     */
    fun addToHistory(botd: BirdOfTheDay, locationName: String? = null): Completable
    /**
     * Completes empty when no record exists for the current date, rather than emitting a null.
     */
    fun getCurrentBirdOfTheDay(): Maybe<CurrentBotd>
    fun getHistory(): Single<List<BirdOfTheDayHistoryModel>>

    /**
     * Return a list of all speciesCode values stored as Bird-of-the-day history in the last [periodLastDays].
     */
    fun getHistory(periodLastDays: Int): Single<List<String>>

    /**
     * Delete historical records older than **MAX_DAYS_HISTORY**.
     */
    fun prune(): Completable

    fun getBirdOfTheDay(date: LocalDate): Maybe<String>
    fun isObserved(date: LocalDate): Maybe<Boolean>
    fun isEmpty(): Single<Boolean>

    /**
     * Update a bird-of-the-day history record with observation details.
     *
     * @param date date of the bird-of-the-day.
     * @param speciesCode speciesCode of the observed species.
     * @param locationName optional location where the species was observed.
     */
    fun updateObservation(date: LocalDate, speciesCode: String?, locationName: String?): Completable

    /**
     * Pairs today's species code with the optional location saved alongside it in history.
     */
    data class CurrentBotd(
            val speciesCode: String,
            val locationName: String? = null
    )
}
