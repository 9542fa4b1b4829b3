/*
 * Reads the nugget IDs stored for a date range through the Room sound library DAO, and has that
 * query subscribed on the IO scheduler.
 */
package edu.nornedor.birds.merlin.nuggets.repository

import android.content.Context
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.dao.SoundLibraryDao
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Date

class SoundIdNuggetsRepositoryImpl(
    private val context: Context
) : SoundIdNuggetsRepository {

    /**
     * getDatabase is called on first access to this property, not when the repository is built.
     */
    private val soundLibraryDao: SoundLibraryDao by lazy {
        MerlinRoomDatabase.getDatabase(context).soundLibraryDao()
    }

    override fun getNuggetIdsByDate(startDate: Date, endDate: Date): Single<List<String>> {
        // subscribeOn moves the DAO query off the subscribing thread; the thread results arrive on
        // is left to the caller.
        return soundLibraryDao.getNuggetIdsByDate(startDate, endDate)
                .subscribeOn(Schedulers.io())
    }
}
