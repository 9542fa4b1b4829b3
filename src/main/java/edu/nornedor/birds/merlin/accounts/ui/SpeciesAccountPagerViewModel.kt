/*
 * Holds the species codes a species-account pager pages through, taken from a plain code list, the
 * life list, a life-list search, or an explore-birds list or search. Each source puts its result
 * into one LiveData as a case of SpeciesAccountList, and the pager reads its size and codes
 * through codeCount and getCode. All Rx subscriptions go into one CompositeDisposable, which
 * clearData and onCleared empty. Once a paged result arrives, pagedListLoaded is set, and together
 * with the current case it decides isResultsLoading.
 */
package edu.nornedor.birds.merlin.accounts.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.InitialPagedList
import androidx.paging.PagedList
import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountRequest
import edu.nornedor.birds.merlin.explore.data.BirdItem
import edu.nornedor.birds.merlin.explore.ui.ExploreBirdsResultsData
import edu.nornedor.birds.merlin.explore.ui.ExploreBirdsUiState
import edu.nornedor.birds.merlin.explore.usecase.GetExploreBirdsListUseCase
import edu.nornedor.birds.merlin.lifelist.data.LifeListEntry
import edu.nornedor.birds.merlin.usecase.lifelist.GetLifeListUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.SearchLifeListUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.data.LifeListLoadState
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlin.properties.Delegates
import timber.log.Timber

class SpeciesAccountPagerViewModel(
        app: Application,
        private val getLifeListUseCase: GetLifeListUseCase,
        private val searchLifeListUseCase: SearchLifeListUseCase,
        private val getExploreBirdsListUseCase: GetExploreBirdsListUseCase,
) : AndroidViewModel(app) {

    /**
     * Collects every load subscription so that clearData and onCleared can drop them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var initialRequest: SpeciesAccountRequest

    /**
     * Each case wraps the result of one source, and codeCount, getCode and the two flags below
     * branch on which case is current.
     */
    sealed class SpeciesAccountList {
        data class ListResults(val speciesCodeList: List<String>?) : SpeciesAccountList()
        data class LifeListResults(val lifeList: PagedList<LifeListEntry>) : SpeciesAccountList()
        data class ExploreBirdsResults(val birds: PagedList<BirdItem>) : SpeciesAccountList()
    }
    private val _speciesLoadedList = MutableLiveData<SpeciesAccountList>()
    val speciesLoadedList: LiveData<SpeciesAccountList> = _speciesLoadedList

    /**
     * Sets the LiveData with value, not postValue, so the assignment must happen on the main
     * thread, and observers see the new list at once.
     */
    var speciesCodeList: List<String> by Delegates.observable(emptyList()) { _, _, new ->
        _speciesLoadedList.value = SpeciesAccountList.ListResults(new)
        // A list of exactly one code leaves the flag unchanged, but isResultsLoading ignores the
        // flag while ListResults is current.
        if (new.size > 1) {
            pagedListLoaded = true
        }
    }

    var pagedListLoaded = false

    var savedCode: String? = null

    var savedIndex: Int? = null

    /**
     * Is null until some list has been set; for paged cases it is the size the PagedList reports.
     */
    val codeCount: Int?
        get() = when (val list = speciesLoadedList.value) {
            is SpeciesAccountList.ListResults -> list.speciesCodeList?.size
            is SpeciesAccountList.LifeListResults -> list.lifeList.size
            is SpeciesAccountList.ExploreBirdsResults -> list.birds.size
            null -> null
        }

    /**
     * Returns null when nothing is loaded, when a paged list is empty or when the paged item at
     * that position is not loaded yet. A plain code list still throws for an out-of-range
     * position.
     */
    fun getCode(position: Int): String? {
        return when (val list = speciesLoadedList.value) {
            is SpeciesAccountList.ListResults -> list.speciesCodeList?.get(position)
            is SpeciesAccountList.LifeListResults -> {
                if (list.lifeList.size > 0) {
                    // Asks the PagedList to fetch pages near this position before reading it, so
                    // items come in as the pager moves.
                    list.lifeList.loadAround(position)
                    list.lifeList[position]?.speciesCode
                } else null
            }
            is SpeciesAccountList.ExploreBirdsResults -> {
                if (list.birds.size > 0) {
                    list.birds.loadAround(position)
                    list.birds[position]?.speciesCode
                } else null
            }
            null -> null
        }
    }

    /**
     * Only Loaded states replace the list, and other states pass through unused. postValue is used
     * because the stream may emit off the main thread.
     */
    fun loadLifeList(request: GetLifeListUseCase.Request) {
        getLifeListUseCase.getLifeList(request)
                .subscribeBy(
                        onError = { Timber.e(it, "loadLifeList()") },
                        onNext = { state ->
                            if (state is GetLifeListUseCase.GetLifeListState.Loaded) {
                                _speciesLoadedList.postValue(SpeciesAccountList.LifeListResults(state.lifelist))
                                pagedListLoaded = true
                            }
                        }
                ).addTo(disposables)
    }

    /**
     * Used for search queries only - this handles creating loading state and resulting [PagedList].
     *
     * @param request [SearchLifeListUseCase.Request]
     */
    fun loadLifeListSearch(request: SearchLifeListUseCase.Request) {
        // Turns the single search result into Loaded and puts Loading first, so observers of the
        // stream see a loading state. Here only the Loaded value reaches the LiveData.
        searchLifeListUseCase.search(request)
                .map { pagedList -> LifeListLoadState.Loaded(pagedList) as LifeListLoadState }
                .toObservable()
                .startWith(LifeListLoadState.Loading())
                .subscribeBy(
                        onError = { e -> Timber.e(e, "loadLifeListSearch()") },
                        onNext = { state ->
                            if (state is LifeListLoadState.Loaded) {
                                _speciesLoadedList.postValue(SpeciesAccountList.LifeListResults(state.lifelist))
                                pagedListLoaded = true
                            }
                        }
                ).addTo(disposables)
    }

    /**
     * The result stays in doOnNext, and the subscriber only logs errors. Because work runs on
     * Schedulers.io(), the LiveData is updated with postValue.
     */
    fun loadExploreBirds(params: GetExploreBirdsListUseCase.Params) {
        getExploreBirdsListUseCase.getBirds(params)
                .map { response ->
                    ExploreBirdsUiState.Loaded(ExploreBirdsResultsData(response.birds))
                        as ExploreBirdsUiState
                }
                .startWith(ExploreBirdsUiState.Loading as ExploreBirdsUiState)
                // The placeholder list emitted before the first page is loaded is not passed on.
                .filter { !it.isPlaceholder() }
                .doOnNext { state ->
                    when (state) {
                        is ExploreBirdsUiState.Loaded -> {
                            // A Loaded state whose pagedList is null is skipped and leaves the
                            // current list and flag unchanged.
                            state.resultsData.pagedList?.let { pagedList ->
                                _speciesLoadedList.postValue(SpeciesAccountList.ExploreBirdsResults(pagedList))
                                pagedListLoaded = true
                            }
                        }
                        else -> {}
                    }
                }
                .subscribeOn(Schedulers.io())
                .subscribeBy (
                        onError = { Timber.e(it, "loadExploreBirds()") },
                ).addTo(disposables)
    }

    /**
     * Follows the same path as loadExploreBirds, but the source is a query search.
     */
    fun loadExploreBirdsSearch(params: GetExploreBirdsListUseCase.Params, query: String) {
        getExploreBirdsListUseCase.search(query, params)
                .map { response ->
                    ExploreBirdsUiState.Loaded(ExploreBirdsResultsData(response.birds))
                        as ExploreBirdsUiState
                }
                .startWith(ExploreBirdsUiState.Loading as ExploreBirdsUiState)
                // The placeholder list emitted before the first page is loaded is not passed on.
                .filter { !it.isPlaceholder() }
                .doOnNext { state ->
                    when (state) {
                        is ExploreBirdsUiState.Loaded -> {
                            state.resultsData.pagedList?.let { pagedList ->
                                _speciesLoadedList.postValue(SpeciesAccountList.ExploreBirdsResults(pagedList))
                                pagedListLoaded = true
                            }
                        }
                        else -> {}
                    }
                }
                .subscribeOn(Schedulers.io())
                .subscribeBy (
                        onError = { Timber.e(it, "loadExploreBirdsSearch()") },
                ).addTo(disposables)
    }

    /**
     * Is true only for a Loaded state holding an InitialPagedList, the empty list shown before the
     * first page arrives.
     */
    private fun ExploreBirdsUiState.isPlaceholder() =
        this is ExploreBirdsUiState.Loaded && resultsData.pagedList is InitialPagedList<*, *>

    override fun onCleared() {
        // clear, unlike dispose, leaves the CompositeDisposable usable for later subscriptions.
        disposables.clear()
        super.onCleared()
    }

    fun clearData() {
        // Leaves the LiveData value alone, so codeCount and getCode still read the previous list.
        // After the reset, isResultsLoading is true again for a paged case until the next paged
        // result is posted.
        disposables.clear()
        pagedListLoaded = false
    }

    /**
     * For example, with LifeListResults current and pagedListLoaded false this is true, and with
     * no value yet and the flag false it is also true.
     */
    val isResultsLoading: Boolean
        get() = (speciesLoadedList.value !is SpeciesAccountList.ListResults) && !pagedListLoaded

    /**
     * Is true only when the current source is a plain species code list.
     */
    val isIDResults: Boolean
        get() = (speciesLoadedList.value is SpeciesAccountList.ListResults)
}
