/*
 * Declares the bird-of-the-day data contract as RxJava streams: Maybe for lookups that may find
 * nothing, Single for lists and flags, and Completable for writes to and pruning of the history.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.repository

import com.labs.merlinbirdid.persistence.room.model.BirdOfTheDayHistoryModel

import edu.nornedor.birds.merlin.home.birdoftheday.BirdOfTheDay

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

import java.time.LocalDate

interface BirdOfTheDayRepository {

  fun getRandomInstalledBird(): Maybe<String>
  fun getRandomInstalledBirdNotYetFeaturedAsBotd(): Maybe<String>
  fun getInstalledBirds(candidates: List<String>): Single<List<String>>

  /**
   * locationName defaults to null, so callers without a place name can pass only the bird.
   */
  fun addToHistory(botd: BirdOfTheDay, locationName: String? = null): Completable
  fun getCurrentBirdOfTheDay(): Maybe<String>
  fun getCurrentBirdOfTheDayRegardlessOfPack(): Maybe<String>
  fun getHistory(): Single<List<BirdOfTheDayHistoryModel>>
  fun prune(): Completable
  fun getBirdOfTheDay(date: LocalDate): Maybe<String>
  fun updateObservation(date: LocalDate, observation: String?, notes: String?): Completable
  fun isObserved(date: LocalDate): Maybe<Boolean>
  fun isEmpty(): Single<Boolean>
}
