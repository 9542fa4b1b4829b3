/*
 * Runs a life-list search by turning the request into SearchOptions and passing them to the
 * repository, logging any error before it reaches the subscriber.
 */
package edu.nornedor.birds.merlin.usecase.lifelist

import androidx.paging.PagedList

import com.labs.merlinbirdid.app.explore.v2.data.SearchOptions
import com.labs.merlinbirdid.util.SharedPreferenceHelper

import edu.nornedor.birds.merlin.lifelist.data.LifeListEntry
import edu.nornedor.birds.merlin.lifelist.repository.LifeListRepository

import io.reactivex.Single

import timber.log.Timber

class SearchLifeListUseCaseImpl(
    private val lifeListRepository: LifeListRepository
) : SearchLifeListUseCase {

    /**
     * Read on every access, so each search uses the scientific-name preference in effect at that
     * moment.
     */
    private val includeScientificName: Boolean
        get() = SharedPreferenceHelper.getDisplayScientificNameFlag()

    override fun search(request: SearchLifeListUseCase.Request): Single<PagedList<LifeListEntry>> =
        lifeListRepository.search(request.toSearchOptions())
            .doOnError { Timber.e(it) }

    /**
     * Built fresh for each call, taking the query and username from this request.
     */
    private fun SearchLifeListUseCase.Request.toSearchOptions() = SearchOptions(
        this.query,
        this@SearchLifeListUseCaseImpl.includeScientificName,
        null,
        this.userData.username
    )

}
