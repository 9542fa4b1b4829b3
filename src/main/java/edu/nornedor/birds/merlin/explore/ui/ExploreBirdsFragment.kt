/*
 * Shows a list of birds in one of three lists, chosen by the sort setting, with search, fast
 * scrollers, a here/now button and a location permission request. Settings come from a shared
 * settings view model into settingsObserver, which calls renderBirds; renderBirds picks the
 * visible list and asks ExploreBirdsViewModel for birds. The resulting ui state is drawn by
 * onUiReady, which submits the paged list and then, after layout, updates the fast scroller and
 * starts observing the here/now state, which in turn triggers onboarding. The cached settings,
 * fast scroll data, search mode and current recyclerView are shared by all of these steps.
 */
package edu.nornedor.birds.merlin.explore.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.VisibleForTesting
import androidx.core.app.ActivityCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration

import com.google.android.material.divider.MaterialDividerItemDecoration
import com.google.android.material.snackbar.Snackbar
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentExploreBirdsBinding
import com.labs.merlinbirdid.app.explore.v2.data.InsufficientFrequencyDataException
import com.labs.merlinbirdid.util.hideSoftKeyboard
import com.labs.merlinbirdid.util.navigate

import edu.nornedor.birds.merlin.accounts.ui.SpeciesAccountPagerViewModel
import edu.nornedor.birds.merlin.explore.data.BirdItem
import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.settings.SortBy
import edu.nornedor.birds.merlin.explore.settings.ui.EditSettingsViewModel
import edu.nornedor.birds.merlin.explore.ui.list.AdapterFactory
import edu.nornedor.birds.merlin.explore.ui.list.BirdPagedListAdapter
import edu.nornedor.birds.merlin.explore.ui.list.ByFamilyAdapter
import edu.nornedor.birds.merlin.explore.ui.list.ByMostLikelyAdapter
import edu.nornedor.birds.merlin.explore.ui.list.ByNameAdapter
import edu.nornedor.birds.merlin.explore.ui.list.OnBirdClickHelper
import edu.nornedor.birds.merlin.explore.ui.onboarding.OnBoardingHelper
import edu.nornedor.birds.merlin.explore.ui.speciesaccount.SpeciesAccountStateHelper
import edu.nornedor.birds.merlin.explore.ui.speciesaccount.SpeciesAccountStateViewModel
import edu.nornedor.birds.merlin.explore.ui.view.FastScrollerView
import edu.nornedor.birds.merlin.speciesnav.SpeciesNavViewModel
import edu.nornedor.birds.merlin.util.extensions.setBoldTitle

import kotlin.properties.Delegates

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

class ExploreBirdsFragment : Fragment(), FastScrollerView.FastScrollEventListener {

    companion object {
        fun newInstance() = ExploreBirdsFragment()
        /**
         * Only coarse location is requested, and hasLocationPermission accepts any one granted
         * entry of this array.
         */
        val LOCATION_PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        /**
         * Bundle key for the query written in onSaveInstanceState and read back in onCreateView.
         */
        private const val STATE_QUERY = "query"
    }

    private var _binding: FragmentExploreBirdsBinding? = null
    /**
     * Throws if read before onCreateView inflates the view, after onDestroyView, or when
     * onCreateView returned null for a saved species account.
     */
    val binding get() = _binding!!

    /**
     * The shared view models come from Koin's activity-scoped sharedViewModel, so settings edited
     * on the settings screen reach this fragment.
     */
    private val editSettingsViewModel: EditSettingsViewModel by sharedViewModel()
    private val exploreBirdsViewModel: ExploreBirdsViewModel by viewModel()
    private val speciesNavViewModel: SpeciesNavViewModel by viewModel()
    private val speciesAccountStateViewModel: SpeciesAccountStateViewModel by sharedViewModel()
    private val speciesAccountPagerViewModel: SpeciesAccountPagerViewModel by sharedViewModel()

    private lateinit var adapterFactory: AdapterFactory

    private lateinit var byNameAdapter: ByNameAdapter
    private lateinit var byFamilyAdapter: ByFamilyAdapter
    private lateinit var byMostLikelyAdapter: ByMostLikelyAdapter
    /**
     * The list that is currently visible. It is set only by setCurrentRecyclerView when
     * cachedSettings is non-null, and is then read by onUiReady, handleEmptyList and the fast
     * scroll handlers.
     */
    private lateinit var recyclerView: RecyclerView

    private var birdClickHelper: OnBirdClickHelper? = null
    private var searchHelper: SearchHelper? = null
    private var onBoardingHelper: OnBoardingHelper? = null
    /**
     * Ignores settings equal to cachedSettings. This means a re-delivery of the same value, such
     * as after the view is recreated or emitExploreBirdsSettings runs again, does not reload the
     * list.
     */
    private val settingsObserver = Observer<ExploreBirdsSettings> {
        Timber.v("settingsObserver -> $it")
        if (it != cachedSettings) {
            Timber.v("settingsObserver -> settings have changed!")
            cachedSettings = it
            birdClickHelper?.settings = it
            renderBirds()
        }
    }

    /**
     * Registered as a property initializer so it exists before the fragment is created. The grant
     * result is ignored, and settings are emitted whether or not access was given.
     */
    private val locationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            Timber.i("locationPermissionLauncher => $it")
            onLocationPermissionChecked()
        }

    /**
     * Every here/now state both redraws the button and checks onboarding, so onboarding can show
     * only after the first here/now state arrives.
     */
    private val hereNowStateObserver = Observer<HereNowUiState> {
        renderHereNowButton(it)
        handleOnBoarding()
    }

    /**
     * Query prefilled into the search view and saved to the bundle. Outside of restoration, it is
     * refreshed only when a bird is clicked.
     */
    private var restoredQuery = ""
    private var cachedFastScroll: FastScroll = FastScroll.None
    private var cachedSettings: ExploreBirdsSettings? = null

    /**
     * Each assignment copies the header with the new count. If no header has been rendered yet,
     * the header stays null. Because this touches binding, it must be set only while the view
     * exists.
     */
    private var cachedBirdCount by Delegates.observable(0) { _, _, birdCount ->
        binding.header = binding.header?.copy(count = birdCount)
    }

    /**
     * Delegates.observable runs the callback on every assignment, even an unchanged one, so each
     * onSearch call re-runs updateFastScroller.
     */
    private var isSearchMode by Delegates.observable(false) { _, _, _ ->
        updateFastScroller()
    }
    /**
     * Last query handled by onSearch. It is compared with the next one so the same query is not
     * searched twice.
     */
    private var cachedQuery = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // addObserver lets the view model receive this fragment's lifecycle events.
        lifecycle.addObserver(exploreBirdsViewModel)

        val context = requireContext()
        adapterFactory = AdapterFactory(context, speciesNavViewModel)

        // Adapters are made once per fragment instance and outlive view recreation. onViewCreated
        // attaches them to each new set of lists.
        createAdapters()

        // Observed with the fragment as owner, so it is registered once here rather than once per
        // view.
        observeUiState()

    }

    private fun createAdapters() {
        byNameAdapter = adapterFactory.createByNameAdapter(this::onItemClick)
        byFamilyAdapter = adapterFactory.createByFamilyAdapter(this::onItemClick)
        byMostLikelyAdapter = adapterFactory.createByMostLikelyAdapter(this::onItemClick)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        Timber.v("onCreateView()")

        val helper = SpeciesAccountStateHelper(this, speciesAccountStateViewModel)
        // If the helper navigated to a saved species account, no view is made. onViewCreated then
        // does not run and binding stays null.
        val doneNavigatingToSavedSpeciesAccount = helper.navigateToSavedSpeciesAccount()

        if (doneNavigatingToSavedSpeciesAccount) {
            return null
        }

        // Both branches end in emitExploreBirdsSettings: directly when permission is already held,
        // or through the launcher callback.
        checkLocationPermission()

        _binding = FragmentExploreBirdsBinding.inflate(inflater)

        savedInstanceState?.let {
            restoredQuery = it.getString(STATE_QUERY, "")
        }

        Timber.v("onCreateView(): query=$restoredQuery")

        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each list gets its adapter and a divider. Only the name and family lists get sticky
        // headers.
        binding.mostLikelyRecyclerView.apply {
            adapter = byMostLikelyAdapter
            addDivider(this)
        }
        binding.alphabetRecyclerView.apply {
            adapter = byNameAdapter
            addItemDecoration(StickyHeaderDecoration(byNameAdapter))
            addDivider(this)
        }
        binding.familyRecyclerView.apply {
            adapter = byFamilyAdapter
            addItemDecoration(StickyHeaderDecoration(byFamilyAdapter))
            addDivider(this)
        }
        binding.alphabetFastScroller.listener = this
        binding.familyFastScroller.listener = this
        binding.adjustFilters.setOnClickListener { navigateSettings() }

        // Helpers need binding. restoreCachedSettings uses the click helper and redraws the header
        // and list for a recreated view, because settingsObserver will skip settings equal to the
        // cached ones.
        createHelpers()
        restoreCachedSettings()
        setupToolbar()
        observeSettings()
    }

    override fun onStart() {
        speciesAccountPagerViewModel.clearData()
        super.onStart()
    }

    /**
     * On the first view creation cachedSettings is still null, and this does nothing.
     */
    private fun restoreCachedSettings() {
        Timber.v("restoreSavedSettings(): $cachedSettings")
        cachedSettings?.let {
            birdClickHelper?.settings = it
            setCurrentRecyclerView()
            renderHeader()
        }
    }

    private fun createHelpers() {
        birdClickHelper = OnBirdClickHelper(this, speciesAccountStateViewModel)
        // Search text changes call onSearch and cancelling calls onCancelSearch. The saved query
        // is put back before any of these callbacks run.
        searchHelper =
            SearchHelper(this, binding.search, this::onSearch, this::onCancelSearch).apply {
                query = restoredQuery
            }
        onBoardingHelper = OnBoardingHelper(this, binding)
    }

    // view models
    internal fun observeHereNowState() {
        // Called from onUiReady after each load. LiveData ignores a repeated observe with the same
        // observer and owner.
        exploreBirdsViewModel.hereNowUiState.observe(viewLifecycleOwner, hereNowStateObserver)
    }

    private fun observeSettings() {
        // Tied to viewLifecycleOwner, so it is removed when the view is destroyed and added again
        // for each new view.
        editSettingsViewModel.settings.observe(viewLifecycleOwner, settingsObserver)
    }

    // helpers
    private fun renderHeader() {
        Timber.v("renderHeader(): $cachedSettings")
        cachedSettings?.let {
            binding.header = HeaderSummaryAdapter(it, cachedBirdCount)
        }
    }

    /**
     * For example, a switch from Alphabetic to Family hides the alphabet list, shows the family
     * list, clears its old page with submitList(null) so stale birds are not shown, then requests
     * birds for the new settings.
     */
    private fun renderBirds() {
        Timber.v("renderBirds()")

        hideAllRecyclerViews()
        renderHeader()
        setCurrentRecyclerView()
        (recyclerView.adapter as? BirdPagedListAdapter)?.submitList(null)
        cachedSettings?.let {
            exploreBirdsViewModel.updateBirds(it)
        }
    }

    // search callbacks
    @VisibleForTesting
    internal fun onCancelSearch() {
        Timber.v("onCancelSearch()")
        if (isSearchMode) {
            isSearchMode = false
            renderBirds()
        }
        cachedQuery = ""
    }

    @VisibleForTesting
    internal fun onSearch() {
        val query = searchHelper?.query
        Timber.v("onSearch(): $query")
        if (query != cachedQuery) {
            if (!query.isNullOrBlank()) {
                exploreBirdsViewModel.search(query)
            }
            cachedQuery = query.orEmpty()
        }
        isSearchMode = cachedQuery.isNotBlank()
    }

    /**
     * FamilyMostLikely shares the family list with Family. Clearing scroll listeners first keeps
     * repeated calls from stacking ListScrollListener instances.
     */
    private fun setCurrentRecyclerView() {
        cachedSettings?.let {
            val recyclerView = when (it.sortBy) {
                SortBy.Alphabetic -> binding.alphabetRecyclerView
                SortBy.Family, SortBy.FamilyMostLikely -> binding.familyRecyclerView
                SortBy.MostLikely -> binding.mostLikelyRecyclerView
            }.apply {
                hideAllRecyclerViews()
                isVisible = true
                clearOnScrollListeners()
                addOnScrollListener(ListScrollListener())
            }
            this.recyclerView = recyclerView
        }
    }

    private fun hideAllRecyclerViews() = with(binding) {
        familyRecyclerView.isVisible = false
        alphabetRecyclerView.isVisible = false
        mostLikelyRecyclerView.isVisible = false
    }

    private fun renderHereNowButton(hereNowUiState: HereNowUiState) {

        val fab = binding.hereNow

        Timber.v("renderHereNowButton(): $hereNowUiState")

        // The button is shown only for Show. The cast below holds because visibility was just set
        // from that is-check.
        fab.isVisible = hereNowUiState is HereNowUiState.Show

        if (fab.isVisible) {
            val location = (hereNowUiState as HereNowUiState.Show).location
            // A null location shows the disabled icon. Otherwise the my-location icon is shown.
            fab.setImageResource(
                if (location == null) {
                    R.drawable.baseline_location_disabled_fill
                } else {
                    edu.nornedor.birds.lichen.R.drawable.lichen_ic_my_location
                }
            )

            fab.setOnClickListener {
                Timber.v("Here/now FAB tapped")
                triggerHereNow()
            }
        }

    }

    private fun triggerHereNow() {
        editSettingsViewModel.setHereNow()
    }

    private fun observeUiState() {
        val uiState = exploreBirdsViewModel.uiState
        // Every branch except Loading hides progress. Unexpected states are only logged.
        uiState.observe(this) {
            Timber.v("observeUiState()")
            when (it) {
                is ExploreBirdsUiState.Error -> {
                    hideProgress()
                    renderError(it.error)
                }
                is ExploreBirdsUiState.Loading -> {
                    binding.emptyList.isGone = true
                    showProgress()
                }
                is ExploreBirdsUiState.Loaded -> {
                    hideProgress()
                    onUiReady(it)
                }
                else -> {
                    hideProgress()
                    Timber.wtf("observeUiState(): $it")
                }
            }
        }
    }

    private fun renderError(error: Throwable?) {
        // Missing frequency data switches the sort to family and shows a warning. Any other error
        // is logged and shown as a generic toast.
        when (error) {
            is InsufficientFrequencyDataException -> onInsufficientFrequencyData()
            else -> {
                Timber.e(error, "renderError()")
                Toast.makeText(requireContext(), R.string.generic_error, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun onInsufficientFrequencyData() {
        editSettingsViewModel.setByFamily()
        // The snackbar stays until OK is tapped, because its length is indefinite.
        Snackbar.make(
            binding.hereNow,
            R.string.explore_birds_cannot_sort_by_frequency_warning,
            Snackbar.LENGTH_INDEFINITE
        ).apply {
            setAction(R.string.ok) {
                dismiss()
            }
        }.show()
    }

    /**
     * The list is submitted first. The fast scroll data is cached before the layout callback reads
     * it, and the count is set last so the header shows the new total.
     */
    private fun onUiReady(it: ExploreBirdsUiState.Loaded) {
        Timber.v("onUiReady(): ${it.resultsData.fastScroll}")
        handleEmptyList(it)
        val adapter = recyclerView.adapter as? BirdPagedListAdapter
        adapter?.submitList(it.resultsData.pagedList)
        cachedFastScroll = it.resultsData.fastScroll
        val view = recyclerView
        // wait until the list has been measured
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    updateFastScroller()
                    observeHereNowState()
                }
            }
        })
        cachedBirdCount = it.resultsData.totalCount
    }

    private fun hideFastScrollers() = with(binding) {
        Timber.v("hideFastScrollers()")
        alphabetFastScroller.isVisible = false
        familyFastScroller.isVisible = false
    }

    @VisibleForTesting
    internal fun updateFastScroller() {
        val binding = this.binding
        Timber.v("updateFastScroller(): $isSearchMode, $cachedFastScroll")

        hideFastScrollers()

        if (isSearchMode) return

        when (val fs = cachedFastScroll) {
            is FastScroll.Icons -> {
                binding.familyFastScroller.update(fs, binding.hereNow)
            }
            is FastScroll.Names -> {
                binding.alphabetFastScroller.update(fs, binding.hereNow)
            }
            else -> {
                Timber.v("updateFastScroller(): FastScroll.None")
            }
        }

    }

    /**
     * Onboarding is shown only while the helper reports it as pending.
     */
    private fun handleOnBoarding() {
        onBoardingHelper?.let {
            if (it.isPending) {
                it.showOnBoarding()
            }
        }
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            inflateMenu(R.menu.menu_explore_birds)
            // Only the settings item is handled and reported as consumed. Other items return
            // false.
            setOnMenuItemClickListener { item: MenuItem ->
                when (item.itemId) {
                    R.id.settings -> navigateSettings()
                    else -> false
                }
            }
        }

        binding.collapsingToolbar.setBoldTitle()

    }

    private fun navigateSettings(): Boolean {
        val direction = ExploreBirdsFragmentDirections.navigateExploreBirdsSettings()
        navigate(direction)
        return true
    }

    private fun addDivider(it: RecyclerView) {
        it.adapter
        // For example, with space_md at 16px and iv_bird_width at 48px, dividers start 80px in and
        // end 16px short. The last item gets no divider.
        val grid = it.context.resources.getDimensionPixelSize(edu.nornedor.birds.lichen.R.dimen.space_md)
        MaterialDividerItemDecoration(
            requireContext(),
            MaterialDividerItemDecoration.VERTICAL
        ).apply {
            isLastItemDecorated = false
            dividerInsetStart =
                grid * 2 + it.context.resources.getDimensionPixelSize(R.dimen.iv_bird_width)
            dividerInsetEnd = grid
            it.addItemDecoration(this)
        }
    }

    // item click
    @VisibleForTesting
    internal fun onItemClick(bird: BirdItem, position: Int) {
        restoredQuery = searchHelper?.query.orEmpty()
        val data = OnBirdClickHelper.OnClickData(
            bird = bird,
            position = position,
            isShowAbundanceTag = bird.frequency != null
        )
        birdClickHelper?.handleBirdClick(
            data = data,
            params = exploreBirdsViewModel.requestParams,
            query = cachedQuery,
        )
    }

    // helpers
    private fun handleEmptyList(it: ExploreBirdsUiState.Loaded) {
        // For example, a total of 0 outside search shows the empty view and hides the list, search
        // and scrollers. A total of 0 while searching keeps search visible and hides the empty
        // view.
        val total = it.resultsData.totalCount
        Timber.v("handleEmptyList(): $total")
        binding.emptyList.isVisible = total < 1 && !isSearchMode
        recyclerView.isVisible = total > 0
        binding.search.isVisible = isSearchMode || total > 0
        if (total <= 0) {
            hideFastScrollers()
        }
    }

    private fun showProgress() {
        // Scrollers are hidden while loading, and updateFastScroller shows them again after the
        // next load.
        binding.isProgress = true
        hideFastScrollers()
    }

    private fun hideProgress() {
        binding.isProgress = false
    }

    private fun checkLocationPermission() {
        if (!hasLocationPermission()) {
            // Do not have permissions, request them now
            locationPermissionLauncher.launch(
                LOCATION_PERMISSIONS
            )
        } else onLocationPermissionChecked()
    }

    private fun onLocationPermissionChecked() {
        editSettingsViewModel.emitExploreBirdsSettings()
    }

    private fun hasLocationPermission(): Boolean {
        // With the single coarse entry, this is true exactly when that permission is granted.
        return LOCATION_PERMISSIONS.any {
            ActivityCompat.checkSelfPermission(
                requireContext(),
                it
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Helpers and binding are dropped with the view. Adapters and cached settings are kept for the
     * next view.
     */
    override fun onDestroyView() {
        Timber.v("onDestroyView()")
        onBoardingHelper = null
        searchHelper = null
        birdClickHelper = null
        _binding = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Timber.v("onSaveInstanceState(): $restoredQuery")
        // Saves restoredQuery, which may lag behind the live search text until a bird is clicked.
        outState.putString(STATE_QUERY, restoredQuery)
        super.onSaveInstanceState(outState)
    }

    @VisibleForTesting
    internal inner class ListScrollListener : RecyclerView.OnScrollListener() {
        private var isScrolling by Delegates.observable(false) { _, previous, current ->
            if (!previous && current) {
                onStartedScrollingList()
            }
        }
        private var isScrollingDown = false
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isScrollingDown) {
                onFinishedScrollingDown()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            isScrollingDown = dy < 0
        }
    }

    /**
     * Hover jumps to the target and shows its label. Click jumps and hides the label. Cancel only
     * hides it.
     */
    override fun onFastScrollEvent(event: FastScrollerView.FastScrollEvent) {
        Timber.v("onFastScrollEvent(): $event")
        when (event) {
            is FastScrollerView.FastScrollEvent.Cancel -> hideFastScrollOverlay()
            is FastScrollerView.FastScrollEvent.Click -> {
                goToPosition(recyclerView, event.info.targetPosition)
                hideFastScrollOverlay()
            }
            is FastScrollerView.FastScrollEvent.Hover -> {
                goToPosition(recyclerView, event.info.targetPosition)
                showFastScrollOverlay(event.info)
            }
        }
    }

    private fun showFastScrollOverlay(info: FastScrollerView.FastScrollEventInfo) {
        binding.fastScrollerLabel.setText(info.text)
        binding.fastScrollerOverlay.isVisible = true
    }

    private fun hideFastScrollOverlay() {
        binding.fastScrollerOverlay.isVisible = false
    }

    /**
     * An offset of 0 puts the target item at the top. Lists whose manager is not a
     * LinearLayoutManager are left where they are.
     */
    private fun goToPosition(recyclerView: RecyclerView, position: Int) {
        (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
            position,
            0
        )
    }

    internal fun onStartedScrollingList() {
        Timber.v("onStartedScrollingList()")
        // Hides the keyboard when a scroll starts while search has focus.
        if (binding.search.hasFocus()) {
            hideSoftKeyboard()
        }
    }

    private fun onFinishedScrollingDown() {
        Timber.v("onFinishedScrollingDown()")
        // When scrolling toward the start settles on the first item and search has focus, the
        // search view is expanded.
        if (recyclerView.isFirstItemVisible()) {
            Timber.v("onFinishedScrollingDown(): down to the topmost item")
            val binding = binding
            if (binding.search.hasFocus()) {
                binding.search.isIconified = false
            }
        }
    }

    /**
     * False when the manager is not linear, or when the list is empty because the position is then
     * -1.
     */
    private fun RecyclerView.isFirstItemVisible() =
        (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() == 0

}
