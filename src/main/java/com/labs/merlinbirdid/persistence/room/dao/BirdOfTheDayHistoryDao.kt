/*
 * Room data access for the bird-of-the-day history table, returning RxJava types. It lists past
 * picks and chooses random species codes from installed bird packs, either with or without
 * excluding recently featured ones. It also records and prunes history rows, and reads or sets
 * whether a day's bird was observed. Several queries join the history with bird_packs,
 * bird_pack_item and ebird_species, so those tables must exist in the same database.
 */
package com.labs.merlinbirdid.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.labs.merlinbirdid.persistence.room.model.BirdOfTheDayHistoryModel

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

import java.time.LocalDate

@Dao
interface BirdOfTheDayHistoryDao {

    @Query("SELECT * FROM birdOfTheDayHistory where locationName = :locationName order by createdDate desc")
    fun findByLocation(locationName: String): Single<List<BirdOfTheDayHistoryModel>>

    @Query("SELECT * FROM birdOfTheDayHistory order by createdDate desc")
    fun all(): Single<List<BirdOfTheDayHistoryModel>>

    /**
     * Picks one itemId at random from an installed pack. It skips codes of history rows with an
     * empty locationName whose createdDate, read as epoch milliseconds divided by 1000, falls
     * within the last 365 days. Because of the inner join with ebird_species, only history codes
     * also present there are excluded. The Maybe completes empty when every candidate is excluded.
     */
    @Query(
        "SELECT bird_pack_item.itemId from bird_packs inner join bird_pack_item on bird_packs.id = bird_pack_item.packId " +
                "where bird_packs.installed = 1 and bird_pack_item.itemId not in " +
                "(select birdOfTheDayHistory.ebirdCode from birdOfTheDayHistory inner join ebird_species on ebird_species.ebirdCode = birdOfTheDayHistory.ebirdCode where date(createdDate/1000, 'unixepoch') > date('now', '-365 day') and locationName = '') order by random() limit 1"
    )
    fun getRandomInstalledBirdNotYetFeaturedAsBotd(): Maybe<String>

    @get:Query(
        "SELECT bird_pack_item.itemId from bird_packs inner join bird_pack_item on bird_packs.id = bird_pack_item.packId " +
                "where bird_packs.installed = 1 order by random() limit 1"
    )
    val randomInstalledBird: Maybe<String>

    @Insert
    fun insert(birdOfTheDayHistory: BirdOfTheDayHistoryModel): Completable

    /**
     * Removes rows created before the given date. The comparison depends on how a Room type
     * converter stores LocalDate in createdDate.
     */
    @Query("DELETE FROM birdOfTheDayHistory where createdDate < :date")
    fun deleteOldRecords(date: LocalDate): Completable

    /**
     * LIKE without wildcards acts as an equality match, ignoring ASCII case. The Maybe completes
     * empty when no row matches.
     */
    @Query("SELECT ebirdCode from birdOfTheDayHistory where createdDate like :date")
    fun getByDate(date: LocalDate): Maybe<String>

    /**
     * Runs the same SQL as getByDate.
     */
    @Query("SELECT ebirdCode from birdOfTheDayHistory where createdDate like :date")
    fun getByDateRegardlessOfPack(date: LocalDate): Maybe<String>

    /**
     * Keeps only the candidate codes found in at least one installed pack, each returned once. An
     * empty set yields an empty list.
     */
    @Query("SELECT DISTINCT itemId FROM bird_pack_item WHERE itemId IN (:candidates) AND packId IN (SELECT id FROM bird_packs WHERE installed = 1)")
    fun getInstalledBirds(candidates: Set<String>): Single<List<String>>

    /**
     * Emits true when the table has no rows, since count(*) = 0 evaluates to 1 or 0.
     */
    @Query("SELECT (count(*) = 0) from birdOfTheDayHistory")
    fun isEmpty(): Single<Boolean>

    /**
     * Matches rows by exact createdDate equality, unlike the LIKE lookups above. A null date
     * matches no row, because = NULL is never true in SQL.
     */
    @Query("UPDATE birdOfTheDayHistory SET observed = :observed, observedLocName = :observedLocName, observedLocId = :observedLocId WHERE createdDate = :date")
    fun updateObservation(date: LocalDate?, observed: Boolean, observedLocName: String?, observedLocId: String?): Completable

    /**
     * Takes the flag from the first matching row, and completes empty when no row exists for that
     * date.
     */
    @Query("SELECT observed from birdOfTheDayHistory WHERE createdDate = :date LIMIT 1")
    fun isObserved(date: LocalDate?): Maybe<Boolean>
}
