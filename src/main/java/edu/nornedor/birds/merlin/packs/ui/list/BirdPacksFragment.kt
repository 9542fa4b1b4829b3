/*
 * Shows the bird pack list screen: a view pager whose pages are picked by a three-button toggle
 * group, a toolbar search that filters by name, and a progress bar. Tab state flows one way. A
 * toggle press calls packsViewModel.switchToTab, the view model's currentTab LiveData sets the
 * observable currentTab property, and that property moves the pager and re-checks the toggle.
 * Search text is debounced and passed to manifestViewModel.filterByName, and any page change
 * collapses the search. Both view models are activity-scoped through Koin, so filter and tab state
 * outlive this fragment's view.
 */
package edu.nornedor.birds.merlin.packs.ui.list

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentPacksBinding
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.util.RxSearchObservable
import com.labs.merlinbirdid.util.hideSoftKeyboard
import com.labs.merlinbirdid.util.navigate
import edu.nornedor.birds.merlin.packs.ui.list.viewmodel.ManifestViewModel
import edu.nornedor.birds.merlin.packs.ui.list.viewmodel.PacksTab
import edu.nornedor.birds.merlin.packs.ui.list.viewmodel.PacksViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class BirdPacksFragment : Fragment() {

    private val manifestViewModel: ManifestViewModel by sharedViewModel()
    private val packsViewModel: PacksViewModel by sharedViewModel()
    private val args: BirdPacksFragmentArgs by navArgs()
    /**
     * Holds the live search subscription; it is disposed before resubscribing and in
     * onDestroyView.
     */
    private var searchDisposable: Disposable? = null

    private val tabObserver = Observer { tab: PacksTab ->
        Timber.v("tabObserver: $tab")
        currentTab = tab
    }

    /**
     * Delegates.observable runs this on every assignment, even of an equal value, so each LiveData
     * delivery re-moves the pager; the initial None triggers nothing.
     */
    private var currentTab: PacksTab by Delegates.observable(PacksTab.None) { _, _, tab ->
        moveTo(tab)
        with(binding) {
            if (tab.hasToggle()) {
                // Detach the listener while checking programmatically so it doesn't feed back into the view model
                toggles.clearOnButtonCheckedListeners()
                toggles.check(tab.toToggleId())
                // The handler is attached only here, so toggle presses reach the view model only
                // after the first tab with a toggle has been observed.
                toggles.addOnButtonCheckedListener(toggleChangeHandler)
            }
        }
    }

    private val toggleChangeHandler = MaterialButtonToggleGroup.OnButtonCheckedListener { _, checkedId, isChecked ->
        if (isChecked) {
            val tab = checkedId.fromToggleId()
            packsViewModel.switchToTab(tab)
        }
    }

    private val pageChangedCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Any page switch collapses an open search so the query does not carry over to another
            // tab.
            cancelOnGoingSearch()
        }
    }

    private var _binding: FragmentPacksBinding? = null
    private val binding: FragmentPacksBinding
        get() = _binding!!

    private val searchMenuItem: MenuItem?
        get() = binding.toolbar.menu.findItem(R.id.action_search)

    /**
     * Resolved from the toolbar menu on each access; null if the item is missing or its action
     * view is not a SearchView.
     */
    private val searchView: SearchView?
        get() {
            val item = searchMenuItem
            if (item != null) {
                val actionView = item.actionView
                if (actionView is SearchView) {
                    return actionView
                }
            }
            return null
        }

    private val searchResultsAdapter = BirdPacksAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPacksBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prepareFilterBySpecies()

        manifestViewModel.loading.observe(viewLifecycleOwner) { b ->
            binding.progress.isVisible = b
        }

        configToolbar()
        setupViewPager()
        setupSearchResultsRecyclerView()
        setupSearch()

        // Observes the fragment's lifecycle, not the view's.
        lifecycle.addObserver(packsViewModel)

        // Registered after the pager and toggles are set up, because the first delivered tab
        // immediately calls moveTo and checks a toggle.
        packsViewModel.currentTab.observe(viewLifecycleOwner, tabObserver)
    }

    private fun prepareFilterBySpecies() {
        manifestViewModel.filterSpeciesCode = args.speciesCode
        manifestViewModel.filterCommonName = args.commonName

        // Both values must be non-blank to jump to Suggested; for example, a species code with a
        // blank common name is still stored as a filter, but the tab is left as is.
        if (manifestViewModel.filterSpeciesCode.isNullOrBlank().not()
            && manifestViewModel.filterCommonName.isNullOrBlank().not()
        ) {
            packsViewModel.switchToTab(PacksTab.Suggested)
        }
    }

    private fun setupViewPager() {
        val adapter = PacksViewPagerAdapter(this)
        with(binding.viewpager) {
            // Swiping is disabled, so pages change only through setCurrentItem in moveTo.
            isUserInputEnabled = false
            setAdapter(adapter)
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            registerOnPageChangeCallback(pageChangedCallback)
        }
    }

    private fun cancelOnGoingSearch() {
        val searchItem = searchMenuItem
        if (searchItem != null && searchItem.isActionViewExpanded) {
            searchItem.collapseActionView()
        }
    }

    private fun configToolbar() {
        with(binding.toolbar) {
            setNavigationIcon(edu.nornedor.birds.lichen.R.drawable.lichen_ic_arrow_left)
            setNavigationOnClickListener {
                activity?.onBackPressed()
            }
        }
    }

    private fun setupSearch() {
        searchView?.also { subscribeSearchView(it) }
    }

    private fun setupSearchResultsRecyclerView() {
        with(binding.searchResults) {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            val itemDecoration = MaterialDividerItemDecoration(requireContext(), RecyclerView.VERTICAL)
            itemDecoration.isLastItemDecorated = false
            // The inset equals thumbnail width plus space_md, so each divider starts where the
            // row's text begins rather than under the thumbnail.
            itemDecoration.dividerInsetStart = resources.getDimensionPixelSize(R.dimen.pack_thumbnail_width) +
                    resources.getDimensionPixelSize(edu.nornedor.birds.lichen.R.dimen.space_md)
            addItemDecoration(itemDecoration)
            adapter = searchResultsAdapter
        }
    }

    @SuppressLint("CheckResult")
    private fun subscribeSearchView(searchView: SearchView) {
        Timber.v("subscribeSearchView()")

        searchDisposable?.dispose()

        // Each event is a pair of text and a flag. After 300 ms of quiet, a true flag hides the
        // keyboard, then only changed text is filtered. Typing "ow" then "owl" quickly emits just
        // "owl"; submitting "owl" again hides the keyboard but does not refilter.
        searchDisposable = RxSearchObservable.fromView(searchView)
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                if (it.second) {
                    hideSoftKeyboard()
                }
            }
            .map { it.first }
            .distinctUntilChanged()
            .subscribeBy(
                onError = {
                    Timber.e(it)
                },
                onNext = {
                    manifestViewModel.filterByName(it)
                }
            )
    }

    /**
     * Forwards this screen's isOnBoarding argument so the details screen keeps the same onboarding
     * mode.
     */
    fun navigateToPackDetails(pack: PackDto) {
        Timber.v("navigateToPackDetails(): $pack")
        navigate(BirdPacksFragmentDirections.openPackDetails(pack).apply {
            setIsOnBoarding(args.isOnBoarding)
        })
    }

    private fun moveTo(tab: PacksTab) {
        Timber.v("moveTo: $tab")
        // The tab's toInt value is the page index; false skips the smooth scroll animation.
        binding.viewpager.setCurrentItem(tab.toInt(), false)
    }

    /**
     * Tabs without a toggle map to -1; the caller only uses this when hasToggle is true.
     */
    private fun PacksTab.toToggleId() = when (this) {
        PacksTab.All -> R.id.toggle_all
        PacksTab.Suggested -> R.id.toggle_recommended
        PacksTab.Installed -> R.id.toggle_installed
        else -> -1
    }

    private fun Int.fromToggleId() = when (this) {
        R.id.toggle_all -> PacksTab.All
        R.id.toggle_recommended -> PacksTab.Suggested
        R.id.toggle_installed -> PacksTab.Installed
        else -> PacksTab.None
    }

    override fun onDestroyView() {
        // Disposed before the binding is cleared, so no pending search result reaches a destroyed
        // view.
        searchDisposable?.dispose()
        _binding = null
        super.onDestroyView()
    }
}
