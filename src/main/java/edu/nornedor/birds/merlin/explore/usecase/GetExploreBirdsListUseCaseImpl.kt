/*
 * Builds the explore screen's bird lists as RxJava streams of paged lists, either from a browse
 * query chosen from the settings and user name or from a text search. Both paths load BirdData
 * pages through a data-source factory, convert each row to a BirdItem with the mapper, and wrap
 * the list in a Response with its size. Only the browse path then adds fast-scroll data, fetched
 * again for each emitted list.
 */
package edu.nornedor.birds.merlin.explore.usecase

import androidx.paging.PagedList
import androidx.paging.toObservable

import com.labs.merlinbirdid.persistence.room.model.BirdData
import com.labs.merlinbirdid.util.SharedPreferenceHelper

import edu.nornedor.birds.merlin.explore.data.BirdItem
import edu.nornedor.birds.merlin.explore.repository.DataSourceFactory
import edu.nornedor.birds.merlin.explore.repository.SearchConfig
import edu.nornedor.birds.merlin.explore.repository.SearchDataSourceFactory

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class GetExploreBirdsListUseCaseImpl(
        private val dataSourceFactory: DataSourceFactory,
        private val searchDataSourceFactory: SearchDataSourceFactory,
        private val getFastScrollDataUseCase: GetFastScrollDataUseCase,
        private val mapper: BirdItemMapper
) : GetExploreBirdsListUseCase {

    private companion object {
        /**
         * Page size handed to toObservable for both the browse and search lists, so the Paging
         * library loads items in pages of this many.
         */
        const val PAGE_SIZE = 50
    }

    /**
     * Read from shared preferences on every access, so each search uses the setting current at
     * that moment.
     */
    private val isShowScientificName: Boolean
        get() = SharedPreferenceHelper.getDisplayScientificNameFlag()

    override fun getBirds(params: GetExploreBirdsListUseCase.Params): Observable<GetExploreBirdsListUseCase.Response> {
        return getPagedBirds(params)
                .map { pagedList ->
                    GetExploreBirdsListUseCase.Response(
                            pagedList, pagedList.size)
                }
                .flatMapSingle { resp ->
                    getFastScrollDataUseCase.getFastScrollData(params.settings, params.userName)
                            .map { fastScroll ->
                                resp.copy(fastScroll = fastScroll)
                            }
                }
                .subscribeOn(Schedulers.io())
    }

    override fun search(query: String, params: GetExploreBirdsListUseCase.Params): Observable<GetExploreBirdsListUseCase.Response> {
        val searchConfig = SearchConfig(query, isShowScientificName, params.userName, params.settings)
        return searchDataSourceFactory.getSearchDataSource(searchConfig)
                .mapByPage { birds ->
                    birds.map { birdData ->
                        toBirdItem(birdData, params)
                    }
                }.toObservable(PAGE_SIZE, fetchScheduler = Schedulers.io())
                .map { pagedList ->
                    GetExploreBirdsListUseCase.Response(
                            pagedList, pagedList.size)
                }
                .subscribeOn(Schedulers.io())
    }

    // Blocks the paging thread until the mapper has produced the item
    private fun toBirdItem(birdData: BirdData, params: GetExploreBirdsListUseCase.Params): BirdItem {
        // The mapper's result is run on the IO scheduler and awaited here because mapByPage needs
        // a plain value for each row.
        return mapper.from(birdData, BirdItemMapper.Params(params.settings, params.userName))
                .subscribeOn(Schedulers.io())
                .blockingGet()
    }

    /**
     * Emits a new PagedList whenever the underlying data source is invalidated.
     */
    private fun getPagedBirds(params: GetExploreBirdsListUseCase.Params): Observable<PagedList<BirdItem>> {
        return dataSourceFactory.getDataSource(ExploreBirdsQueryMapper.getQueryType(params.settings, params.userName))
                .mapByPage { birdsFromQuery ->
                    birdsFromQuery.map { birdData ->
                        toBirdItem(birdData, params)
                    }
                }
                .toObservable(PAGE_SIZE, fetchScheduler = Schedulers.io())
    }
}
