/*
 * Answers nearby-bird queries from the Room frequency DAO, keyed by location name and the date's
 * frequency week. The query is subscribed on the IO scheduler.
 */
package edu.nornedor.birds.merlin.soundid.repository

import android.content.Context

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.util.extensions.getFrequencyWeek
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.dao.FrequencyDao

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Date

class SoundIdCoverageNearbyBirdsRepositoryImpl(
    private val context: Context
) : SoundIdCoverageNearbyBirdsRepository {

    /**
     * Being lazy, the database is opened only when the first query runs.
     */
    private val frequencyDao: FrequencyDao by lazy {
        MerlinRoomDatabase.getDatabase(context).frequencyDao()
    }

    override fun getNearbyBirds(location: MerlinLocation, date: Date): Single<List<String>> {
        // Only the location's name is passed to the query. subscribeOn keeps the database work off
        // the caller's thread.
        return frequencyDao.getNearbyBirdsForSoundIdCoverageInfo(location.name, date.getFrequencyWeek())
            .subscribeOn(Schedulers.io())
    }
}
