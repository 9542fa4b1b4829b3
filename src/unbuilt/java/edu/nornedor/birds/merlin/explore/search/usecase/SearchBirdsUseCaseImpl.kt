/*
 * Runs a bird search by wrapping the query and Params into a SearchConfig and handing it to the
 * repository. The repository's result is returned unchanged.
 */
package edu.nornedor.birds.merlin.explore.search.usecase

import com.labs.merlinbirdid.util.SharedPreferenceHelper
import edu.nornedor.birds.merlin.explore.repository.SearchConfig
import edu.nornedor.birds.merlin.explore.search.data.SearchResultsContainer
import edu.nornedor.birds.merlin.explore.search.repository.SearchBirdsRepository

class SearchBirdsUseCaseImpl(
    private val searchRepository: SearchBirdsRepository
) : SearchBirdsUseCase {

    /**
     * A getter with no backing field, so every search reads the current preference and picks up
     * changes made between searches.
     */
    private val isShowScientificName: Boolean
        get() = SharedPreferenceHelper.getDisplayScientificNameFlag()

    override fun search(query: String, params: SearchBirdsUseCase.Params): SearchResultsContainer =
        searchRepository.search(
            searchConfig = SearchConfig(
                query = query,
                displayScientificNameFlag =
                isShowScientificName,
                userName = params.userName,
                settings = params.settings
            )
        )
}
