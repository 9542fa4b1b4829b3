package edu.nornedor.birds.merlin.nuggets.repository

import edu.nornedor.birds.merlin.nuggets.data.Nugget
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Provides access to the list of nuggets.
 */
interface NuggetsRepository {

  /**
   * Returns a list of all nuggets.
   */
  fun getAllNuggets(): Single<List<Nugget>>

  /**
   * Ids of the nuggets installed on this device.
   */
  fun getInstalledNuggetIds(): Single<List<String>>

  /**
   * The installed nugget of that id; empty when it is not installed.
   */
  fun getNugget(nuggetId: String): Maybe<Nugget>

  /**
   * Whether the nugget is installed, now and on every change.
   */
  fun observeInstalled(nuggetId: String): Observable<Boolean>

  /**
   * Removes an installed nugget: its record and its files.
   */
  fun delete(nuggetId: String): Completable
}
