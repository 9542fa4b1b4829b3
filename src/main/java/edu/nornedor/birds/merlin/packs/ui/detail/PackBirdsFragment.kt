/*
 * Shows the birds of one pack passed in through navigation arguments. The toolbar gets a back
 * arrow and the pack name, and the list is filled from the view model's species for the pack id.
 * Search text from the toolbar's search view is debounced and forwarded to the view model. The
 * view model is shared with the host activity through Koin, so its data outlives this fragment's
 * view. The binding and the search subscription exist only between onCreateView and onDestroyView.
 */
package edu.nornedor.birds.merlin.packs.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.divider.MaterialDividerItemDecoration
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentPackBirdsBinding
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.app.packs.v2.ui.details.PackBirdsListAdapter
import com.labs.merlinbirdid.app.packs.v2.ui.details.PackBirdsViewModel
import com.labs.merlinbirdid.util.hideSoftKeyboard
import com.labs.merlinbirdid.util.RxSearchObservable

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import timber.log.Timber

class PackBirdsFragment : Fragment() {

    private val args: PackBirdsFragmentArgs by navArgs()
    private val packBirdsViewModel: PackBirdsViewModel by sharedViewModel()

    /**
     * Read lazily, so the arguments are first parsed in configToolbar during onViewCreated.
     */
    private val pack: PackDto by lazy { args.pack }
    private val searchResultsAdapter = PackBirdsListAdapter()
    private var searchDisposable: Disposable? = null
    private var _binding: FragmentPackBirdsBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding: FragmentPackBirdsBinding
        get() = _binding!!

    private val searchMenuItem: MenuItem?
        get() = binding.toolbar.menu.findItem(R.id.action_search)

    /**
     * Null when the menu has no search item or its action view is not a SearchView;
     * subscribeSearchView then subscribes to nothing.
     */
    private val searchView: SearchView?
        get() = searchMenuItem?.actionView as? SearchView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = FragmentPackBirdsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configToolbar()
        setupRecyclerViews()
        observeData()
        subscribeSearchView()
    }

    private fun observeData() {
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed even
        // if the fragment lives on.
        packBirdsViewModel.getSpeciesForPack(pack.id).observe(viewLifecycleOwner) { species ->
            Timber.v("observeData() $species")
            // The safe cast skips the update when the list has no PackBirdsListAdapter attached.
            with(binding) {
                (birds.adapter as? PackBirdsListAdapter)?.swapData(species)
            }
        }
    }

    private fun setupRecyclerViews() {
        binding.birds.apply {
            layoutManager = LinearLayoutManager(requireContext()).apply {
                orientation = LinearLayoutManager.VERTICAL
            }

            addItemDecoration(
                MaterialDividerItemDecoration(
                    requireContext(),
                    LinearLayoutManager.VERTICAL
                ).apply {
                    // No divider is drawn below the final row.
                    isLastItemDecorated = false
                }
            )

            adapter = PackBirdsListAdapter()
        }
    }

    private fun configToolbar() {
        binding.toolbar.apply {
            setNavigationIcon(edu.nornedor.birds.lichen.R.drawable.lichen_ic_arrow_left)
            setNavigationOnClickListener {
                activity?.onBackPressed()
            }

            title = pack.name
        }
    }

    private fun subscribeSearchView() {
        // Any earlier subscription is disposed first, so repeated calls never leave two streams
        // driving search.
        searchDisposable?.dispose()
        // Text must stay unchanged for 300 ms before it passes, so quickly typed letters reach the
        // view model as one query.
        searchView?.let { searchView ->
            searchDisposable = RxSearchObservable.fromView(searchView)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // The pair's second flag asks for the keyboard to close, which is done on the
                    // main thread because it touches views; only the first value, the query text,
                    // is passed on.
                    if (it.second) {
                        hideSoftKeyboard()
                    }
                }
                .map { it.first }
                .observeOn(Schedulers.computation())
                .subscribeBy(
                    onError = { Timber.w(it) },
                    onNext = { packBirdsViewModel.search(it) }
                )
        }
    }

    override fun onDestroyView() {
        // Disposed before the binding is cleared, so no pending debounced event reaches the view
        // model after the view is gone.
        searchDisposable?.dispose()
        _binding = null
        super.onDestroyView()
    }
}
