/*
 * Holds the Explore bird-search state. search() writes text into a query flow that observeQuery,
 * started from init, debounces, de-duplicates and filters for blanks before it builds a paged
 * LiveData of results and publishes it in results. Each result list captures the settings and
 * cached userName at the moment its query is processed, so later changes to either apply only to
 * the next query. onResume refreshes userName in the background.
 */
package edu.nornedor.birds.merlin.explore.search.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import androidx.paging.toLiveData
import edu.nornedor.birds.merlin.explore.search.data.SearchResultItem
import edu.nornedor.birds.merlin.explore.search.data.UiSearchResults
import edu.nornedor.birds.merlin.explore.search.usecase.SearchBirdsUseCase
import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitSingleOrNull

@FlowPreview
@ExperimentalCoroutinesApi
class SearchBirdsViewModel(
    private val searchBirdsUseCase: SearchBirdsUseCase,
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val converter: SearchResultItemConverter
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * `userName` is updated in [updateCachedUserData] and used by [getSearchResults].
     */
    private var userName: String? = null
    private val _query: MutableStateFlow<String> = MutableStateFlow("")
    val query: StateFlow<String> = _query
    private val _results: MutableStateFlow<UiSearchResults> =
        MutableStateFlow(UiSearchResults())
    val results: StateFlow<UiSearchResults> = _results
    internal val _searchResults: MutableLiveData<UiSearchResults> = MutableLiveData()
    val searchResults: LiveData<UiSearchResults> = _searchResults
    var settings: ExploreBirdsSettings = ExploreBirdsSettings()
    /**
     * Pages of 20 rows with placeholders off, so rows that have not loaded yet are not counted in
     * the list size.
     */
    private val pagedListConfig = PagedList.Config.Builder()
        .setPageSize(20)
        .setEnablePlaceholders(false)
        .build()

    init {
        observeQuery()
    }

    override fun onResume(owner: LifecycleOwner) {
        // Runs on every resume, so userName follows the current user. This happens only if the
        // view model is registered as a lifecycle observer.
        viewModelScope.launch(Dispatchers.IO) { updateCachedUserData() }
    }

    fun search(query: String) {
        _query.value = query
    }

    @ExperimentalCoroutinesApi
    private fun observeQuery() {
        viewModelScope.launch {
            // Quick typing such as "o", "ow", "owl" within 300 ms yields only "owl". A repeated
            // value is skipped, and a blank query leaves the previous results in place.
            _query
                .debounce(300L)
                .distinctUntilChanged()
                .filter { it.isNotBlank() }
                .mapLatest { query -> UiSearchResults(getSearchResults(query)) }
                .collectLatest { _results.value = it }
        }
    }

    internal fun getSearchResults(query: String): LiveData<PagedList<SearchResultItem>> {
        // Settings and userName are read once here and shared by every page converted below.
        val params = SearchBirdsUseCase.Params(settings, userName)
        return searchBirdsUseCase.search(query, params)
            .dataSource
            .mapByPage { list -> list.map { converter.toSearchResultItem(it, params) } }
            .toLiveData(pagedListConfig)
    }

    private suspend fun updateCachedUserData() {
        // An empty source gives null, which clears userName.
        val user = getCurrentUserUseCase.getCurrentUser().awaitSingleOrNull()

        userName = user?.username
    }
}
