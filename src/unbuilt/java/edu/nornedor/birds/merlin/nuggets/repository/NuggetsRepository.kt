package edu.nornedor.birds.merlin.nuggets.repository

import edu.nornedor.birds.merlin.nuggets.data.Nugget
import io.reactivex.Single

/**
 * Provides access to the list of nuggets.
 */
interface NuggetsRepository {

  /**
   * Returns a list of all nuggets.
   */
  fun getAllNuggets(): Single<List<Nugget>>
}
