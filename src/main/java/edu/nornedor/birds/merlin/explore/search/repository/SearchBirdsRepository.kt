/*
 * Contract for running a bird search from a configuration and returning its paged result source.
 */
package edu.nornedor.birds.merlin.explore.search.repository

import edu.nornedor.birds.merlin.explore.repository.SearchConfig
import edu.nornedor.birds.merlin.explore.search.data.SearchResultsContainer

interface SearchBirdsRepository {

    fun search(config: SearchConfig): SearchResultsContainer

}
