/*
 * Loads life-list suggestions for a location as a single Paging page of BirdData. With no location
 * it returns an error result. Otherwise it waits for the frequency update, resolves the user, then
 * fetches a suggestion page and the total count for today. If more suggestions exist than were
 * fetched, a placeholder row is appended.
 */
package edu.nornedor.birds.merlin.lifelist.suggestions.repository

import androidx.paging.PagingState
import androidx.paging.rxjava2.RxPagingSource

import com.labs.merlinbirdid.auth.UserData
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.persistence.room.model.BirdData

import edu.nornedor.birds.merlin.frequency.usecase.UpdateFrequencyDataUseCase
import edu.nornedor.birds.merlin.lifelist.suggestions.data.LifeListSuggestionsError
import edu.nornedor.birds.merlin.lifelist.suggestions.data.LifeListSuggestionsLocationRequiredError
import edu.nornedor.birds.merlin.lifelist.suggestions.data.Suggestion
import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.time.LocalDate

import timber.log.Timber

class LifeListSuggestionsPagingSource(
    private val requestParams: RequestParams,
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val updateFrequencyDataUseCase: UpdateFrequencyDataUseCase,
    private val repository: LifeListSuggestionsRepository
) : RxPagingSource<Int, BirdData>() {

    private companion object {

        /**
         * Only speciesCode is set, copied from Suggestion's sentinel, so rows can be recognized by
         * that code.
         */
        private val LOAD_MORE_PLACEHOLDER = BirdData().apply {
            speciesCode = Suggestion.LOAD_MORE_PLACEHOLDER.speciesCode
        }
    }

    /**
     * Passed to the repository as is; the Paging load key is never read.
     */
    data class RequestParams(
        val location: MerlinLocation?,
        val pageCount: Int,
        val pageSize: Int
    )

    /**
     * A null location yields an Error result, not a failed Single, and never touches the use cases
     * or the repository.
     */
    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, BirdData>> {

        return requestParams.location?.let { location ->
            getSuggestions(location, params)
        } ?: Single.just(LoadResult.Error(LifeListSuggestionsLocationRequiredError()))
    }

    /**
     * Both page keys are null, so no further pages load. Any error is logged and wrapped as
     * LoadResult.Error, so the returned Single does not fail.
     */
    private fun getSuggestions(location: MerlinLocation, params: LoadParams<Int>): Single<LoadResult<Int, BirdData>> {

        return updateFrequencyDataUseCase.updateIfNotCached(location)
            .andThen(getCurrentUser())
            .flatMap { user ->
                internalGetSuggestions(user, location)
            }
            .map<LoadResult<Int, BirdData>> { suggestions -> LoadResult.Page(suggestions, null, null) }
            .doOnError { Timber.e(it) }
            .onErrorReturn { LoadResult.Error(LifeListSuggestionsError(it)) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Example: 20 suggestions with a count of 35 give 21 rows ending in the placeholder; a count
     * of 20 leaves the 20 rows unchanged.
     */
    private fun internalGetSuggestions(user: UserData, location: MerlinLocation): Single<List<BirdData>> {

        return getSuggestions(user, location, requestParams.pageCount, requestParams.pageSize).flatMap { suggestions ->
            getSuggestionsTotalCount(user, location).map { count ->
                // Append a "load more" entry when more suggestions exist than were fetched
                if (suggestions.size < count) {
                    suggestions.addLoadMorePlaceholder()
                } else {
                    suggestions
                }
            }
        }
    }

    private fun List<BirdData>.addLoadMorePlaceholder(): List<BirdData> {
        // Copies first so the repository's list is not modified.
        return toMutableList().apply {
            add(LOAD_MORE_PLACEHOLDER)
        }
    }

    private fun getDate(): LocalDate {

        return LocalDate.now()
    }

    private fun getSuggestions(
        user: UserData,
        location: MerlinLocation,
        pageCount: Int,
        pageSize: Int
    ): Single<List<BirdData>> {

        return repository.getLifeListSuggestions(user, location, getDate(), pageCount, pageSize)
    }

    private fun getSuggestionsTotalCount(user: UserData, location: MerlinLocation): Single<Int> {

        return repository.getLifeListSuggestionsTotalCount(user, location, getDate())
    }

    /**
     * An empty result falls back to a default UserData so loading continues.
     */
    private fun getCurrentUser(): Single<UserData> {

        return getCurrentUserUseCase.getCurrentUser().toSingle(UserData())
    }

    /**
     * Null makes a refresh start from the initial key.
     */
    override fun getRefreshKey(state: PagingState<Int, BirdData>): Int? {

        return null
    }
}
