/*
 * Backs the bird-of-the-day repository with a Room DAO and subscribes every call on the IO
 * scheduler, so callers may subscribe from the main thread. Several reads log errors via Timber
 * and turn them into empty results, so failure looks like "no data". Writes, getLastBirdOfTheDay,
 * isObserved, isEmpty and the random picks pass errors through. Date-based methods read
 * LocalDate.now() when called, not when subscribed.
 */
package edu.nornedor.birds.merlin.botd.repository

import android.content.Context

import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.dao.BirdOfTheDayHistoryDao
import com.labs.merlinbirdid.persistence.room.model.BirdOfTheDayHistoryModel

import edu.nornedor.birds.merlin.botd.BirdOfTheDay

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.time.LocalDate

import timber.log.Timber

class BirdOfTheDayRepositoryImpl(context: Context) : BirdOfTheDayRepository {

    private companion object {
        /**
         * Retention window in days used by prune.
         */
        const val MAX_DAYS_HISTORY = 90
    }

    /**
     * The DAO is resolved once at construction from the shared database, so every method in this
     * class uses the same DAO instance.
     */
    private val botdHistoryDao: BirdOfTheDayHistoryDao = MerlinRoomDatabase.getDatabase(context).birdOfTheDayHistoryDao()

    /**
     * Return a random bird species code.
     */
    override fun getRandomBird(): Maybe<String> {
        // subscribeOn moves the DAO query off the caller's thread; the same pattern follows in
        // every method.
        return botdHistoryDao
                .getRandomBird()
                .subscribeOn(Schedulers.io())
    }

    override fun getRandomBirdNotYetFeaturedAsBotd(): Maybe<String> {
        return botdHistoryDao
                .getRandomBirdNotYetFeaturedAsBotd()
                .subscribeOn(Schedulers.io())
    }

    override fun addToHistory(botd: BirdOfTheDay, locationName: String?): Completable {
        // Only the species code and location are supplied; the record's date and observed flag are
        // left to the model's construction.
        return botdHistoryDao
                .insert(BirdOfTheDayHistoryModel(speciesCode = botd.speciesCode, locationName = locationName))
                .subscribeOn(Schedulers.io())
    }

    override fun getCurrentBirdOfTheDay(): Maybe<BirdOfTheDayRepository.CurrentBotd> {
        // An error here is logged and completed empty, so callers can't tell a failed query from
        // "no bird today".
        return botdHistoryDao.getByDate(date = LocalDate.now())
                .map { BirdOfTheDayRepository.CurrentBotd(it.speciesCode, it.locationName) }
                .doOnError(Timber::w)
                .onErrorComplete()
                .subscribeOn(Schedulers.io())
    }

    override fun getHistory(): Single<List<BirdOfTheDayHistoryModel>> {
        return botdHistoryDao.all()
                .doOnError(Timber::w)
                .onErrorReturnItem(listOf())
                .subscribeOn(Schedulers.io())
    }

    override fun getHistory(periodLastDays: Int): Single<List<String>> {
        // For example, periodLastDays = 7 gives the date seven days before today, computed once
        // when this method runs.
        val fromDate = LocalDate.now().minusDays(periodLastDays.toLong())
        return botdHistoryDao.getAllSince(fromDate)
                .doOnError(Timber::w)
                .onErrorReturnItem(listOf())
                .subscribeOn(Schedulers.io())
    }

    override fun prune(): Completable {
        // Epoch-day arithmetic: with today at epoch day 20000, the cutoff is day 19910, 90 days
        // earlier.
        val expirationDate = LocalDate.ofEpochDay(LocalDate.now().toEpochDay() - MAX_DAYS_HISTORY)
        return botdHistoryDao.deleteOldRecords(expirationDate)
                .doOnError(Timber::w)
                .onErrorComplete()
                .subscribeOn(Schedulers.io())
    }

    override fun getLastBirdOfTheDay(): Maybe<String> {
        val today = LocalDate.now()
        // Errors are not caught here, unlike getBirdOfTheDay, so a failing query reaches the
        // subscriber.
        return botdHistoryDao.getPreviousBirdOfTheDay(today)
                .subscribeOn(Schedulers.io())
    }

    override fun getBirdOfTheDay(date: LocalDate): Maybe<String> {
        return botdHistoryDao.getByDate(date)
                .map { it.speciesCode }
                .doOnError(Timber::w)
                .onErrorComplete()
                .subscribeOn(Schedulers.io())
    }

    override fun updateObservation(date: LocalDate, speciesCode: String?, locationName: String?): Completable {
        // A null speciesCode records the day as not observed; any non-null code marks it observed.
        val observed = speciesCode != null
        return botdHistoryDao.updateObservation(date, observed, speciesCode, locationName)
                .subscribeOn(Schedulers.io())
    }

    override fun isObserved(date: LocalDate): Maybe<Boolean> {
        return botdHistoryDao.isObserved(date)
                .subscribeOn(Schedulers.io())
    }

    override fun isEmpty(): Single<Boolean> {
        // The DAO's result is passed through unchanged; only the thread it runs on is set here.
        return botdHistoryDao.isEmpty()
                .subscribeOn(Schedulers.io())
    }

}
