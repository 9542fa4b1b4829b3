package edu.nornedor.birds.merlin.nuggets.repository

import edu.nornedor.birds.merlin.nuggets.data.Nugget
import edu.nornedor.birds.merlin.nuggets.repository.json.JsonNuggets

import io.reactivex.Single

/**
 * Maps the parsed JSON manifest into individual nuggets.
 */
interface NuggetsMapper {

  /**
   * Maps the parsed nuggets manifest into a list of nuggets.
   */
  fun mapToNuggets(jsonNuggets: JsonNuggets): Single<List<Nugget>>
}
