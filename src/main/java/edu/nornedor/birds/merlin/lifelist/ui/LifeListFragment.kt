/*
 * Shows the signed-in user's life list, or an empty list with suggestions and a sign-in prompt
 * when no one is signed in, and lets a signed-in user search and sort it. A user-state LiveData
 * from the shared view model drives everything. Signing in attaches observers to the life-list and
 * search-result LiveData and wires the search menu item, and signing out detaches them. Loaded
 * life lists of at most the inline threshold use a fixed adapter followed by inline suggestions,
 * while longer ones use a paged adapter with a suggestions footer. Debounced search queries go to
 * the view model, and its results show in a second RecyclerView that swaps visibility with the
 * life list.
 */
package edu.nornedor.birds.merlin.lifelist.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.labs.merlinbirdid.app.databinding.FragmentLifelistBinding
import com.labs.merlinbirdid.app.lifelist.LifelistSortOption
import com.labs.merlinbirdid.util.IntentFactory
import com.labs.merlinbirdid.util.RxSearchObservable
import com.labs.merlinbirdid.util.hideSoftKeyboard
import com.labs.merlinbirdid.util.navigate
import edu.nornedor.birds.merlin.lifelist.LifeListActivity
import edu.nornedor.birds.merlin.lifelist.data.LifeListEntry
import edu.nornedor.birds.merlin.lifelist.ui.LifeListViewModel.UserState
import edu.nornedor.birds.merlin.usecase.lifelist.data.LifeListLoadState
import edu.nornedor.birds.merlin.util.extensions.setBoldTitle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class LifeListFragment : Fragment() {

    private var _binding: FragmentLifelistBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws
     * because of the non-null assertion.
     */
    val binding: FragmentLifelistBinding get() = _binding!!

    private var introModalHelper: IntroModalHelper? = null

    private val lifeListViewModel: LifeListViewModel by sharedViewModel()
    private lateinit var sortMenuHelper: SortMenuHelper

    private var searchDisposable: Disposable? = null

    private lateinit var userStateLiveData: LiveData<UserState>

    /**
     * isLoading is set first so the spinner follows every state; the Loading branch comes last and
     * its cast holds because isLoading is true only for a Loading state.
     */
    private val lifeListObserver = Observer<LifeListLoadState> { state ->
        isLoading = state is LifeListLoadState.Loading
        when {
            state is LifeListLoadState.Failed -> handleLifeListFailure()
            state is LifeListLoadState.Loaded -> handleLifeListLoaded(state)
            isLoading -> handleLifeListLoading(state as LifeListLoadState.Loading)
        }
    }
    /**
     * Writes the same isLoading flag as lifeListObserver, so whichever stream emitted last decides
     * whether the spinner shows.
     */
    private val searchResultsObserver = Observer<LifeListLoadState> { state ->
        isLoading = state is LifeListLoadState.Loading
        when {
            state is LifeListLoadState.Failed -> handleSearchResultsFailure()
            state is LifeListLoadState.Loaded -> handleSearchResultsLoaded(state)
            isLoading -> handleSearchResultsLoading(state as LifeListLoadState.Loading)
        }
    }

    /**
     * SignedIn attaches the list and search observers and sets up search; NotSignedIn detaches
     * them and shows suggestions only.
     */
    private val userStateObserver = Observer<UserState> { state ->
        Timber.v("userStateObserver => $state")
        binding.isSignedIn = state == UserState.SignedIn
        when (state) {
            UserState.NotSignedIn -> onUserNotSignedIn()
            UserState.SignedIn -> onUserSignedIn()
        }
    }

    private val longLifeListAdapter by lazy {
        LifeListPagedListAdapter(::onItemClick)
    }
    /**
     * Built eagerly, unlike longLifeListAdapter, because setupRecyclerViews attaches it to the
     * search results list straight away.
     */
    private val searchResultsAdapter = LifeListPagedListAdapter(::onItemClick)

    /**
     * The setter touches binding, so it must only be assigned while the view exists; the observers
     * are bound to viewLifecycleOwner, which keeps them inside that span.
     */
    private var isLoading: Boolean by Delegates.observable(false) { _, _, isLoading ->
        binding.loading.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private var searchView: SearchView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLifelistBinding.inflate(inflater)
        return binding.root
    }

    /**
     * The helpers are created before the user-state observer is attached because the signed-in
     * path reaches setupSearch, which uses the lateinit sortMenuHelper.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerViews()

        introModalHelper = IntroModalHelper(binding)
        sortMenuHelper = SortMenuHelper(binding, ::onSortOptionChanged)

        userStateLiveData = lifeListViewModel.getUserState()
        userStateLiveData.observe(viewLifecycleOwner, userStateObserver)

        binding.collapsingToolbar.setBoldTitle()
        setSubtitleVisible(false)
        setupInfoMenuItem()
        // Search and sort stay hidden until a life list with at least one entry arrives in
        // onLifeListAvailable.
        setLifeListMenuActionsVisible(false)

        if (!lifeListViewModel.isIntroAlreadyDisplayed()) {
            showIntroModal()
        }
    }

    /**
     * The intro shows 300 ms later; if the view was destroyed first, introModalHelper is null,
     * nothing shows and the intro is not marked as displayed, so it is tried again next time.
     */
    private fun showIntroModal() {
        val timeToSlideFragmentInToPosition = 300L
        Handler(Looper.getMainLooper()).postDelayed({
            introModalHelper?.let {
                it.displayIntroModal()
                lifeListViewModel.setIntroDisplayed()
            }
        }, timeToSlideFragmentInToPosition)
    }

    /**
     * Looked up on each access, so it is null whenever the toolbar menu has no item with that id.
     */
    private val infoMenuItem: MenuItem?
        get() = binding.toolbar.menu.findItem(com.ww.roxie.R.id.info)

    private fun setupInfoMenuItem() {
        infoMenuItem?.setOnMenuItemClickListener {
            introModalHelper?.displayIntroModal()
            true
        }
    }

    private fun setSubtitleVisible(isVisible: Boolean) {
        binding.includeSubtitle.root.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Each expand of the search item calls subscribeSearchView again, and collapsing clears the
     * view model's search request so a later reload is not a search.
     */
    private fun setupSearch() {
        val searchItem: MenuItem? = binding.toolbar.menu.findItem(com.labs.merlinbirdid.app.R.id.action_search)
        (searchItem?.actionView as? SearchView)?.let {
            searchView = it
        }

        searchItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                sortMenuHelper.onSearchMenuExpanded()
                infoMenuItem?.isVisible = false
                searchView?.also(::subscribeSearchView)
                binding.isSearch = true

                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                sortMenuHelper.onSearchMenuCollapsed()
                infoMenuItem?.isVisible = true
                lifeListViewModel.lifelistSearchRequest = null
                binding.isSearch = false

                return true
            }
        })
    }

    private fun subscribeSearchView(searchView: SearchView) {
        Timber.v("subscribeSearchView()")

        // Dropping any earlier subscription keeps a single query stream alive across repeated
        // expands.
        searchDisposable?.dispose()
        // A new query is emitted only after 300 ms without change, then handled on the main thread
        // because the keyboard and list views are UI work. When the pair's second value is true,
        // the keyboard is hidden. Blank queries bring back the full list and are filtered out
        // after distinctUntilChanged, so retyping the same query after clearing it sends a new
        // search.
        searchDisposable = RxSearchObservable.fromView(searchView)
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { pair ->
                if (pair.second) {
                    hideSoftKeyboard()
                }
            }
            .map { pair -> pair.first }
            .doOnNext { query ->
                if (query.isBlank()) {
                    onEmptySearch()
                }
            }
            .distinctUntilChanged()
            .filter { !it.isBlank() }
            .subscribeBy(
                onNext = lifeListViewModel::search,
                onError = { throwable -> Timber.e(throwable) }
            )
    }

    /**
     * Switches visibility back to the full list and clears the stored search request, so a blank
     * query undoes the last search.
     */
    private fun onEmptySearch() {
        displayLifeList()
        lifeListViewModel.lifelistSearchRequest = null
    }

    /**
     * The chosen option is not passed on here; the list is reloaded through the view model with
     * false.
     */
    private fun onSortOptionChanged(sortOption: LifelistSortOption) {
        lifeListViewModel.loadLifeList(false)
    }

    private fun handleLifeListLoaded(loaded: LifeListLoadState.Loaded) {
        Timber.v("handleLifeListLoaded(): ${loaded.lifelist}")
        onLifeListAvailable(loaded.lifelist)
    }

    /**
     * A Loading state may carry a cached list; showing it keeps the screen filled while the fresh
     * list loads, and nothing changes when the cache is null.
     */
    private fun handleLifeListLoading(loading: LifeListLoadState.Loading) {
        Timber.v("handleLifeListLoading(): ${loading.cache}")
        loading.cache?.let { onLifeListAvailable(it) }
    }

    private fun handleLifeListFailure() {
        Timber.v("handleLifeListFailure()")
    }

    private fun handleSearchResultsLoading(loading: LifeListLoadState.Loading) {
        Timber.v("handleSearchResultsLoading()")
    }

    private fun handleSearchResultsLoaded(loaded: LifeListLoadState.Loaded) {
        Timber.v("handleSearchResultsLoaded(): ${loaded.lifelist.size}")
        onSearchResultsReceived(loaded.lifelist)
    }

    private fun handleSearchResultsFailure() {
        Timber.v("handleSearchResultsFailure()")
    }

    /**
     * Chooses the layout by entry count: with 7 entries, 7 <= 10, so the snapshot goes to the
     * short adapter with inline suggestions; with 25 entries the paged adapter is used. Search and
     * sort appear only when the count is above zero.
     */
    private fun onLifeListAvailable(lifeList: PagedList<LifeListEntry>) {
        Timber.v("onLifeListAvailable(): ${lifeList.size}")
        setSubtitleVisible(true)
        val count = lifeList.size
        binding.count = count

        if (count <= INLINE_SUGGESTIONS_THRESHOLD) {
            // isSignedIn is true because this path is reached only through lifeListObserver, which
            // is attached only for a signed-in user.
            showLifeListWithInlineSuggestions(lifeList.snapshot(), isSignedIn = true)
        } else {
            showLongLifeList(lifeList)
        }
        displayLifeList()

        setLifeListMenuActionsVisible(shouldShow = count > 0)
    }

    private fun showLongLifeList(lifeList: PagedList<LifeListEntry>) {
        binding.lifelist.apply {
            if (adapter != longLifeListAdapter) {
                // The paged adapter is wrapped with a footer whose action opens the suggestions
                // modal, so long lists show suggestions at their end.
                adapter = longLifeListAdapter.withLoadStateFooter(
                    ShowSuggestionsLoadStateAdapter(::openSuggestionsModal)
                )
            }
        }
        longLifeListAdapter.submitList(lifeList)
    }

    /**
     * The defaults are for the signed-out call, which gives an empty entry list and isSignedIn
     * false, so only the suggestions and the sign-in action appear. Both adapters are new on every
     * call.
     */
    private fun showLifeListWithInlineSuggestions(
        lifeList: List<LifeListEntry> = emptyList(),
        isSignedIn: Boolean = false
    ) {
        val lifeListAdapter = ShortLifeListAdapter(lifeList) { item, position ->
            onItemClick(item, position)
        }
        val inlineSuggestionsAdapter = InlineSuggestionsAdapter(
            isSignedIn,
            childFragmentManager,
            ::onSignInClicked
        )
        // ConcatAdapter puts the entries first and the suggestions after them in one scrolling
        // list.
        binding.lifelist.adapter = ConcatAdapter(
            lifeListAdapter,
            inlineSuggestionsAdapter
        )
    }

    private fun openSuggestionsModal() {
        val action = LifeListFragmentDirections.openSuggestionsModal()
        navigate(action)
    }

    private fun setLifeListMenuActionsVisible(shouldShow: Boolean) {
        binding.toolbar.menu.apply {
            findItem(com.labs.merlinbirdid.app.R.id.action_search)?.isVisible = shouldShow
            findItem(com.labs.merlinbirdid.app.R.id.action_sort)?.isVisible = shouldShow
        }
    }

    /**
     * Each call adds a fresh one-shot layout listener; it removes itself only after a layout gives
     * the list a non-zero size, so the scroll to the top happens after the list has been measured.
     */
    private fun displayLifeList() {
        with(binding) {
            searchResults.isVisible = false
            with(lifelist) {
                isVisible = true
                // Scroll to the top after layout
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (measuredWidth > 0 && measuredHeight > 0) {
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                            binding.lifelist.scrollToPosition(0)
                        }
                    }
                })
            }
        }
    }

    /**
     * The results list already has searchResultsAdapter from setupRecyclerViews, so submitting the
     * list and swapping visibility is enough.
     */
    private fun onSearchResultsReceived(searchResults: PagedList<LifeListEntry>) {
        searchResultsAdapter.submitList(searchResults)
        displaySearchResults()
    }

    /**
     * Mirror of displayLifeList with the two lists swapped, including the same one-shot scroll to
     * the top.
     */
    private fun displaySearchResults() {
        with(binding) {
            lifelist.isVisible = false
            with(searchResults) {
                isVisible = true
                // Scroll to the top after layout
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (measuredWidth > 0 && measuredHeight > 0) {
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                            binding.searchResults.scrollToPosition(0)
                        }
                    }
                })
            }
        }
    }

    /**
     * Both lists get a vertical layout and dividers whose end inset is the thumbnail width plus a
     * medium space, and the last item has no divider. Only the results list gets its adapter and
     * scroll listener here; the life list's adapter depends on the list size and is set later.
     */
    private fun setupRecyclerViews() {
        binding.lifelist.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            addItemDecoration(LifeListMaterialItemDivider(requireContext()).apply {
                isLastItemDecorated = false
                dividerInsetEnd =
                    context.resources.getDimensionPixelSize(com.labs.merlinbirdid.app.R.dimen.lifelist_item_thumbnail_width) +
                        context.resources.getDimensionPixelSize(edu.nornedor.birds.lichen.R.dimen.space_md)
            })
        }
        binding.searchResults.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            addItemDecoration(MaterialDividerItemDecoration(requireContext(), RecyclerView.VERTICAL).apply {
                isLastItemDecorated = false
                dividerInsetEnd =
                    context.resources.getDimensionPixelSize(com.labs.merlinbirdid.app.R.dimen.lifelist_item_thumbnail_width) +
                        context.resources.getDimensionPixelSize(edu.nornedor.birds.lichen.R.dimen.space_md)
            })
            adapter = searchResultsAdapter
            addOnScrollListener(ListScrollListener())
        }
    }

    private fun onUserSignedIn() {
        // Observers tied to viewLifecycleOwner are removed when the view is destroyed, so they
        // need no manual cleanup there.
        lifeListViewModel.lifelist.observe(
            viewLifecycleOwner,
            lifeListObserver
        )
        lifeListViewModel.searchResults.observe(
            viewLifecycleOwner,
            searchResultsObserver
        )

        setupSearch()
    }

    /**
     * Drops the search stream and detaches both list observers so later loads no longer reach the
     * UI, then shows the signed-out suggestions layout.
     */
    private fun onUserNotSignedIn() {
        Timber.v("onUserNotSignedIn()")
        searchDisposable?.dispose()
        setSubtitleVisible(true)

        lifeListViewModel.lifelist.removeObserver(lifeListObserver)
        lifeListViewModel.searchResults.removeObserver(
            searchResultsObserver
        )

        showLifeListWithInlineSuggestions()
    }

    private fun onSignInClicked() {
        // Passes this activity's class name to the authentication destination.
        val action = LifeListFragmentDirections.authentication(LifeListActivity::class.java.name)

        navigate(action)
    }

    /**
     * Opens the species account for the tapped entry's species code.
     */
    private fun onItemClick(item: LifeListEntry, position: Int) {
        openSpeciesAccount(item.speciesCode)
    }

    private fun openSpeciesAccount(speciesCode: String) {
        val intent =
            IntentFactory.getSpeciesAccountModalIntent(requireContext(), speciesCode, false)
        startActivity(intent)
    }

    /**
     * Cleanup runs before super; clearing introModalHelper makes a still-pending intro callback do
     * nothing, and _binding is cleared last because the steps before it may still use the view.
     */
    override fun onDestroyView() {
        userStateLiveData.removeObservers(viewLifecycleOwner)
        searchDisposable?.dispose()
        introModalHelper = null
        searchView = null
        _binding = null
        super.onDestroyView()
    }

    /**
     * Hides the keyboard when a scroll begins while the search field has focus, so the results can
     * be seen.
     */
    private fun onStartedScrollingList() {
        Timber.v("onStartedScrollingList()")
        searchView?.also {
            if (it.hasFocus()) {
                hideSoftKeyboard()
            }
        }
    }

    /**
     * Runs when a scroll ends after a negative last delta; if the first result is then visible and
     * the search field has focus, the field is opened with isIconified false.
     */
    private fun onFinishedScrollingDown() {
        Timber.v("onFinishedScrollingDown()")
        with(binding.searchResults) {
            if (isFirstItemVisible()) {
                Timber.v("onFinishedScrollingDown(): down to the topmost item")
                searchView?.also { if (it.hasFocus()) it.isIconified = false }
            }
        }
    }

    /**
     * Attached only to the search results list in setupRecyclerViews.
     */
    private inner class ListScrollListener : RecyclerView.OnScrollListener() {

        /**
         * Fires only on the change from idle to moving, so DRAGGING followed by SETTLING calls
         * onStartedScrollingList once.
         */
        private var isScrolling by Delegates.observable(false) { _, old, new ->
            if (!old && new) {
                onStartedScrollingList()
            }
        }

        private var isScrollingDown = false

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Any state other than idle counts as scrolling, which lets the delegate above see
            // each change from idle to moving.
            isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isScrollingDown) {
                onFinishedScrollingDown()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Records only the last delta; a negative dy means the content moved toward the start
            // of the list.
            isScrollingDown = dy < 0
        }
    }

    private fun RecyclerView.isFirstItemVisible(): Boolean {
        // False when the layout manager is not a LinearLayoutManager, or when the list is empty
        // and the position is -1.
        return (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() == 0
    }

    private companion object {
        /**
         * Inclusive cutoff: a list of exactly 10 entries still uses the inline suggestions layout.
         */
        @Deprecated("when backend supports limit parameter for /api/v1/predictions/your-list")
        const val INLINE_SUGGESTIONS_THRESHOLD = 10
    }
}
