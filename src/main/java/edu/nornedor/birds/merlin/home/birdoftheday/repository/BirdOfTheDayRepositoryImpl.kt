/*
 * Implements the repository by handing each call to the bird-of-the-day history DAO and
 * subscribing on the io scheduler. Date lookups, history reads and pruning log failures through
 * Timber and then swallow them, completing empty or returning an empty list. Inserts, observation
 * updates and the remaining queries pass errors on to the subscriber.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.repository

import android.content.Context

import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.dao.BirdOfTheDayHistoryDao
import com.labs.merlinbirdid.persistence.room.model.BirdOfTheDayHistoryModel

import edu.nornedor.birds.merlin.home.birdoftheday.BirdOfTheDay

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.time.LocalDate

import timber.log.Timber

class BirdOfTheDayRepositoryImpl(private val context: Context) : BirdOfTheDayRepository {

  private companion object {
    const val MAX_DAYS_HISTORY = 90
  }

  /**
   * Resolved once per instance at construction, and shared by every method below.
   */
  private val botdHistoryDao: BirdOfTheDayHistoryDao = MerlinRoomDatabase.getDatabase(context).birdOfTheDayHistoryDao()

  override fun getRandomInstalledBird(): Maybe<String> {
    return botdHistoryDao.randomInstalledBird.subscribeOn(Schedulers.io())
  }

  override fun getRandomInstalledBirdNotYetFeaturedAsBotd(): Maybe<String> {
    return botdHistoryDao.getRandomInstalledBirdNotYetFeaturedAsBotd().subscribeOn(Schedulers.io())
  }

  override fun getInstalledBirds(candidates: List<String>): Single<List<String>> {
    // The set conversion drops duplicate candidates before the query runs.
    return botdHistoryDao.getInstalledBirds(candidates.toSet()).subscribeOn(Schedulers.io())
  }

  override fun addToHistory(botd: BirdOfTheDay, locationName: String?): Completable {
    return botdHistoryDao.insert(
      BirdOfTheDayHistoryModel(
        locationName = locationName,
        speciesCode = botd.speciesCode
      )
    ).subscribeOn(Schedulers.io())
  }

  /**
   * LocalDate.now() uses the device's default time zone. A query error becomes an empty result
   * instead of an error signal.
   */
  override fun getCurrentBirdOfTheDay(): Maybe<String> {
    return botdHistoryDao.getByDate(LocalDate.now())
      .doOnError { Timber.w(it) }
      .onErrorComplete()
      .subscribeOn(Schedulers.io())
  }

  override fun getCurrentBirdOfTheDayRegardlessOfPack(): Maybe<String> {
    return botdHistoryDao.getByDateRegardlessOfPack(LocalDate.now())
      .doOnError { Timber.w(it) }
      .onErrorComplete()
      .subscribeOn(Schedulers.io())
  }

  /**
   * On failure the history reads as empty, so callers cannot tell a failed read from no history.
   */
  override fun getHistory(): Single<List<BirdOfTheDayHistoryModel>> {
    return botdHistoryDao.all()
      .doOnError { Timber.w(it) }
      .onErrorReturnItem(emptyList())
      .subscribeOn(Schedulers.io())
  }

  // Removes history entries older than MAX_DAYS_HISTORY days
  override fun prune(): Completable {
    // The cutoff is today minus 90 days. Whether an entry dated exactly on the cutoff counts as
    // old is decided by the DAO query.
    return botdHistoryDao.deleteOldRecords(LocalDate.now().minusDays(MAX_DAYS_HISTORY.toLong()))
      .doOnError { Timber.w(it) }
      .onErrorComplete()
      .subscribeOn(Schedulers.io())
  }

  override fun getBirdOfTheDay(date: LocalDate): Maybe<String> {
    return botdHistoryDao.getByDate(date)
      .doOnError { Timber.w(it) }
      .onErrorComplete()
      .subscribeOn(Schedulers.io())
  }

  override fun updateObservation(date: LocalDate, observation: String?, notes: String?): Completable {
    // A null observation marks the date as unobserved while notes are still written, so an
    // observation can be cleared and notes kept in one call.
    val hasObservation = observation != null
    return botdHistoryDao.updateObservation(date, hasObservation, observation, notes)
      .subscribeOn(Schedulers.io())
  }

  override fun isObserved(date: LocalDate): Maybe<Boolean> {
    return botdHistoryDao.isObserved(date)
      .subscribeOn(Schedulers.io())
  }

  override fun isEmpty(): Single<Boolean> {
    return botdHistoryDao.isEmpty()
      .subscribeOn(Schedulers.io())
  }
}
