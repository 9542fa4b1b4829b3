/*
 * Shows the list of birds the view model reports as supported, with a count header and a search
 * box in the toolbar. The view model's supportedBirds LiveData fills the adapter and the count.
 * Text typed into the search view is debounced and passed to the view model's search on a
 * computation thread, while the view model's searchText LiveData drives setQuery, which tracks
 * whether a search is active. The current query is saved with the instance state and replayed into
 * the search view after the toolbar menu is inflated again.
 */
package com.labs.merlinbirdid.soundid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentSoundIdSupportedBirdsBinding
import com.labs.merlinbirdid.app.packs.v2.ui.details.BirdListItemDto
import com.labs.merlinbirdid.app.packs.v2.ui.details.PackBirdsListAdapter
import com.labs.merlinbirdid.util.RxSearchObservable
import com.labs.merlinbirdid.util.hideSoftKeyboard
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.util.concurrent.TimeUnit

class SoundIdSupportedBirdsFragment : Fragment() {

    /**
     * Only clear() is called on it, never dispose(), so the same container can take new
     * subscriptions after the view is recreated.
     */
    private val disposables by lazy { CompositeDisposable() }

    private val soundIdManagementViewModel: SoundIdManagementViewModel by viewModel()

    private var _viewBinding: FragmentSoundIdSupportedBirdsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val viewBinding: FragmentSoundIdSupportedBirdsBinding get() = _viewBinding!!

    private lateinit var searchView: SearchView
    private var searching = false
    private var query = ""

    /**
     * Stops the search view from being subscribed twice; it is reset in onDestroyView because the
     * subscription is cleared there.
     */
    private var searchSubscribed = false

    /**
     * Tied to viewLifecycleOwner, so updates stop when the view is destroyed. With 12 birds, the
     * count shows the plural form for 12. The adapter cast depends on initRecyclerView having run
     * before observation starts, which onViewCreated ensures.
     */
    private val supportedBirdsObserver = Observer<List<BirdListItemDto>> { birds ->
        Timber.v("observeData(): birds received")
        viewBinding.numberBirds.text = resources.getQuantityString(R.plurals.explore_birds_number_of_birds, birds.size, birds.size)
        viewBinding.recyclerView.adapter?.let { (it as PackBirdsListAdapter).swapData(birds) }
    }

    private var restoredQuery: String = ""

    companion object {
        @JvmStatic
        val TAG = "SoundIdSupportedBirdsFragment"

        private const val EXTRA_QUERY = "query"

        @JvmStatic
        fun newInstance() = SoundIdSupportedBirdsFragment()
    }

    /**
     * Compares the new value against the previous query, so query must be assigned last. Example:
     * "" to "owl" calls setSearchResultsUi; "owl" to "owls" calls nothing; "owl" to " " calls
     * cancelSearchResultsUi because whitespace counts as blank.
     */
    private fun setQuery(value: String) {
        // User started or stopped searching
        searching = value.isNotBlank()

        if (query.isBlank()) {

            if (searching) {
                // query is Empty and new query is not empty
                setSearchResultsUi()
            }

        } else {

            if (!searching) {
                // query is now empty
                cancelSearchResultsUi()
            }
        }

        // update member var
        query = value
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.v("onCreateView()")

        setHasOptionsMenu(true)
        _viewBinding = FragmentSoundIdSupportedBirdsBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be read before configToolbar, which uses it to restore the search.
        restoredQuery = savedInstanceState?.getString(EXTRA_QUERY) ?: ""

        configToolbar()
        initRecyclerView()
        soundIdManagementViewModel.supportedBirds.observe(viewLifecycleOwner, supportedBirdsObserver)
        soundIdManagementViewModel.updateSupportedBirds()

        observeSearchText()
    }

    private fun configToolbar() {
        val toolbar = viewBinding.toolbar
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        toolbar.inflateMenu(R.menu.bird_list_menu)

        // If the menu has no search item, searchView stays uninitialised and no click listener is
        // set, so subscribeSearchView can never run.
        val menuSearch = toolbar.menu?.findItem(R.id.action_search)
        if (menuSearch != null) {

            // if search view
            searchView = menuSearch.actionView as SearchView

            // solve restoring
            if (restoredQuery.isNotBlank()) {
                restoreSearchResults(menuSearch, restoredQuery)
            }

            toolbar.setOnMenuItemClickListener(menuOptionListener)
        }
    }

    private fun observeSearchText() {
        soundIdManagementViewModel.searchText.observe(viewLifecycleOwner) { query ->
            setQuery(query)
        }
    }

    private fun initRecyclerView() {
        viewBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext()).apply { orientation = LinearLayoutManager.VERTICAL }
            addItemDecoration(DividerItemDecoration(viewBinding.recyclerView.context, (viewBinding.recyclerView.layoutManager as LinearLayoutManager).orientation))
            adapter = PackBirdsListAdapter()
        }
    }

    private val menuOptionListener = Toolbar.OnMenuItemClickListener { menuItem ->
        when (menuItem.itemId) {
            R.id.action_search -> {
                handleSearchMenuItemSelected()
            }
        }
        // Returns true for every item, so all menu clicks are treated as consumed.
        true
    }

    private fun handleSearchMenuItemSelected() {
        if (!searchSubscribed) {
            subscribeSearchView()

            searchSubscribed = true
        }
    }

    /**
     * Subscribes first so the search pipeline already exists when the query is written with submit
     * set to true. clearFocus keeps the restored search from reopening the keyboard.
     */
    private fun restoreSearchResults(menuItem: MenuItem, query: String) {
        if (query.isNotBlank()) {
            handleSearchMenuItemSelected()
            menuItem.expandActionView()
            // search with received query
            val view = menuItem.actionView as SearchView
            view.run {
                setQuery(query, true)
                clearFocus()
            }
        }
    }

    private fun setSearchResultsUi() {
        Timber.v("setSearchResultsUi()")
    }

    private fun cancelSearchResultsUi() {
        Timber.v("cancelSearchResultsUi()")
    }

    private fun subscribeSearchView() {
        // Emits pairs of text and a flag; the keyboard is hidden only when the flag is true.
        // Debounce passes on only the last value of a burst that ends after 300 ms. The search
        // runs on the computation scheduler, and any error is shown on the main thread. An error
        // ends the stream, and because searchSubscribed stays true it is not subscribed again
        // until onDestroyView resets the flag.
        val observable = RxSearchObservable.fromView(searchView)
            .debounce(300, TimeUnit.MILLISECONDS) //Add Delay
            .observeOn(AndroidSchedulers.mainThread())

        // On mainThread
        val disposable = observable.doOnNext {
            if (it.second) {
                // Hide keyboard
                hideSoftKeyboard(this@SoundIdSupportedBirdsFragment)
            }
        }.map {
            // Map to query
            it.first
        }.observeOn(Schedulers.computation())
            .doOnNext { query ->
                soundIdManagementViewModel.search(query)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                /* onNext */
            }, {
                /* onError */
                Timber.w(it, "Error searching birds")
                Toast.makeText(requireContext(), getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
            })

        disposables.add(disposable)
    }

    override fun onDestroyView() {
        // Disposes the search subscription before the binding is nulled, so later emissions cannot
        // reach a destroyed view.
        disposables.clear()
        searchSubscribed = false
        super.onDestroyView()
        _viewBinding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the last value received from searchText, which onViewCreated reads back as
        // restoredQuery.
        outState.putString(EXTRA_QUERY, query)
        super.onSaveInstanceState(outState)
    }
}
