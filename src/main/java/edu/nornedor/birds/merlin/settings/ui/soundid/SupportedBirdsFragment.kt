/*
 * Shows the birds supported by sound ID in a searchable list. onViewCreated wires the toolbar, the
 * search box and the RecyclerView, then observes the view model's supported birds and asks it to
 * refresh them. Each list received is handed to the PackBirdsListAdapter. Search text flows from
 * the SearchView through a debounced Rx chain into the view model's search. The binding and the
 * search subscription live only from view creation to onDestroyView.
 */
package edu.nornedor.birds.merlin.settings.ui.soundid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.labs.merlinbirdid.app.databinding.FragmentSoundIdSupportedBirdsV2Binding
import com.labs.merlinbirdid.app.packs.v2.ui.details.BirdListItemDto
import com.labs.merlinbirdid.app.packs.v2.ui.details.PackBirdsListAdapter
import com.labs.merlinbirdid.soundid.SoundIdManagementViewModel
import com.labs.merlinbirdid.util.hideSoftKeyboard
import com.labs.merlinbirdid.util.RxSearchObservable

import edu.nornedor.birds.lichen.R as lichenR

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

open class SupportedBirdsFragment : Fragment() {

    /**
     * Non-null only from onCreateView until onDestroyView; reading viewBinding outside that window
     * throws.
     */
    private var _viewBinding: FragmentSoundIdSupportedBirdsV2Binding? = null
    private val viewBinding get() = _viewBinding!!
    private val soundIdManagementViewModel by viewModel<SoundIdManagementViewModel>()

    /**
     * Kept apart so the search chain can be disposed before resubscribing and when the view goes
     * away.
     */
    private var searchDisposable: Disposable? = null
    private val disposables by lazy { CompositeDisposable() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        Timber.v("onCreateView()")
        setHasOptionsMenu(true)
        _viewBinding = FragmentSoundIdSupportedBirdsV2Binding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupSearch()
        initRecyclerView()

        // The observer is bound to the view lifecycle, so it stops before the binding is cleared
        // and never touches a null binding.
        soundIdManagementViewModel.supportedBirds.observe(viewLifecycleOwner, supportedBirdsObserver)
        soundIdManagementViewModel.updateSupportedBirds()
    }

    private fun setupToolbar() {
        with(viewBinding.toolbar) {
            setNavigationIcon(lichenR.drawable.lichen_ic_arrow_left)
            setNavigationOnClickListener {
                findNavController().popBackStack()
            }
        }
    }

    private fun setupSearch() {
        with(viewBinding.search) {
            subscribeSearchView(this)
        }
    }

    private fun initRecyclerView() {
        with(viewBinding.recyclerView) {
            // Use a linear layout manager
            layoutManager = LinearLayoutManager(requireContext()).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            addItemDecoration(
                DividerItemDecoration(
                    context, (layoutManager as LinearLayoutManager).orientation
                )
            )
            adapter = PackBirdsListAdapter()
        }
    }

    private fun subscribeSearchView(searchView: SearchView) {
        Timber.v("subscribeSearchView()")
        // Drops any earlier subscription so a repeated call does not leave two chains feeding
        // search.
        searchDisposable?.dispose()
        // Each emission pairs the query text with a flag that is true on submit. debounce waits
        // for 300 ms without input, so typing "owl" quickly yields only "owl".
        // distinctUntilChanged then skips a query equal to the last one, such as a submit right
        // after the same text was typed.
        searchDisposable = RxSearchObservable
            .fromView(searchView)
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            // Hide the keyboard once the query has been submitted
            .doOnNext { pair -> if (pair.second) hideSoftKeyboard() }
            .map { search -> search.first }
            .distinctUntilChanged()
            .subscribeBy(
                onError = Timber::e,
                onNext = soundIdManagementViewModel::search
            )
    }

    override fun onDestroyView() {
        // Disposing here keeps the search chain from running after the view and its SearchView are
        // gone.
        searchDisposable?.dispose()
        disposables.clear()
        // destroy all references to avoid memory leak
        _viewBinding = null
        super.onDestroyView()
    }

    private val supportedBirdsObserver = Observer<List<BirdListItemDto>> { birds ->
        Timber.v("observeData(): birds received")
        // initRecyclerView always sets a PackBirdsListAdapter, so the cast holds, and each emitted
        // list is passed whole to swapData.
        viewBinding.recyclerView.adapter?.let { (it as PackBirdsListAdapter).swapData(birds) }
    }

    companion object {
        @JvmStatic
        val TAG = "SupportedBirdsFragment"
        private const val EXTRA_QUERY = "query"

        @JvmStatic
        fun newInstance(): SupportedBirdsFragment {
            return SupportedBirdsFragment()
        }
    }
}
