package edu.nornedor.birds.merlin.lifelist.suggestions.usecase

import androidx.paging.PagingData
import com.labs.merlinbirdid.core.data.MerlinLocation
import edu.nornedor.birds.merlin.lifelist.suggestions.data.Suggestion
import io.reactivex.Flowable

/**
 * Streams paged life-list suggestions for one location. The page count is passed on unchanged; the
 * page size is fixed by the implementation.
 */
interface GetLifeListSuggestionsUseCase {

    /**
     * Returns a [Flowable] that delivers [PagingData] of bird suggestions for the given location.
     *
     * @param location the current location
     * @param pageCount the page count passed on to the paging source's request parameters
     */
    fun getSuggestions(
        location: MerlinLocation?,
        pageCount: Int
    ) : Flowable<PagingData<Suggestion>>
}
