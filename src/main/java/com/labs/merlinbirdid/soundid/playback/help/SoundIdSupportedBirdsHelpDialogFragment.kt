/*
 * Shows a full-screen dialog listing the birds that sound identification supports, with a search
 * box over the list. Once the view exists, the toolbar icon and the back press both dismiss the
 * dialog, and the search view is subscribed. The list is given a PackBirdsListAdapter before the
 * view model's supportedBirds LiveData is observed and refreshed. Typed queries pass through a
 * debounced stream into the view model's search. The binding lives only from onCreateView to
 * onDestroyView, where the search subscription is disposed.
 */
package com.labs.merlinbirdid.soundid.playback.help

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentSoundIdSupportedBirdsV2Binding
import com.labs.merlinbirdid.app.packs.v2.ui.details.BirdListItemDto
import com.labs.merlinbirdid.app.packs.v2.ui.details.PackBirdsListAdapter
import com.labs.merlinbirdid.soundid.SoundIdManagementViewModel
import com.labs.merlinbirdid.util.RxSearchObservable
import com.labs.merlinbirdid.util.hideSoftKeyboard
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.util.concurrent.TimeUnit

class SoundIdSupportedBirdsHelpDialogFragment : DialogFragment() {
    private var _viewBinding: FragmentSoundIdSupportedBirdsV2Binding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, because _viewBinding is
     * null there.
     */
    private val viewBinding get() = _viewBinding!!

    private val soundIdManagementViewModel by viewModel<SoundIdManagementViewModel>()

    private var searchDisposable: Disposable? = null
    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Drops the list if the RecyclerView has no adapter yet. The cast assumes the adapter set in
     * initRecyclerView.
     */
    private val supportedBirdsObserver = Observer<List<BirdListItemDto>> { birds ->
        Timber.v("observeData(): birds received")
        val adapter = viewBinding.recyclerView.adapter
        if (adapter != null) {
            (adapter as PackBirdsListAdapter).swapData(birds)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.v("onCreateView()")
        setHasOptionsMenu(true)
        _viewBinding = FragmentSoundIdSupportedBirdsV2Binding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        configBackNavigation()
        setupSearch()
        // Must run before the observe call below, so the observer finds a non-null adapter when
        // the first list arrives.
        initRecyclerView()

        // Scoped to viewLifecycleOwner so updates stop at onDestroyView and never touch the nulled
        // binding; the refresh is requested only after the observer is in place.
        soundIdManagementViewModel.supportedBirds.observe(viewLifecycleOwner, supportedBirdsObserver)
        soundIdManagementViewModel.updateSupportedBirds()
    }

    private fun setupToolbar() {
        viewBinding.toolbar.apply {
            setNavigationIcon(edu.nornedor.birds.lichen.R.drawable.lichen_ic_arrow_left)
            setNavigationOnClickListener { onCloseRequest() }
        }
    }

    private fun setupSearch() {
        subscribeSearchView(viewBinding.search)
    }

    private fun initRecyclerView() {
        viewBinding.recyclerView.let {
            it.layoutManager = LinearLayoutManager(requireContext()).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            // The divider drawable is resolved from the Theme_Merlin style rather than from the
            // dialog's own theme overlay.
            val themeContext: Context = ContextThemeWrapper(requireContext(), R.style.Theme_Merlin)
            it.addItemDecoration(DividerItemDecoration(themeContext, (it.layoutManager as LinearLayoutManager).orientation))
            it.adapter = PackBirdsListAdapter()
        }
    }

    private fun subscribeSearchView(searchView: SearchView) {
        Timber.v("subscribeSearchView()")
        // Ends any earlier subscription, so a second call cannot leave two streams both feeding
        // search.
        searchDisposable?.dispose()

        // Each emission pairs the query text with a submitted flag. Typing "rob" quickly yields
        // one emission after 300 ms of quiet. Submitting "rob" again hides the keyboard in
        // doOnNext, but distinctUntilChanged then drops the repeat, so search is not called twice.
        searchDisposable = RxSearchObservable.fromView(searchView)
            .debounce(300L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { pair ->
                // second is true when the query was submitted
                if (pair.second) {
                    hideSoftKeyboard()
                }
            }
            .map { pair -> pair.first }
            .distinctUntilChanged()
            .subscribeBy(
                onError = {
                    Timber.e(it)
                },
                onNext = {
                    soundIdManagementViewModel.search(it)
                }
            )
    }

    /**
     * The subscription is disposed before the binding is cleared, so no late query runs against a
     * destroyed view.
     */
    override fun onDestroyView() {
        searchDisposable?.dispose()
        disposables.clear()
        _viewBinding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists only once the dialog is shown, so the full-screen size is
        // applied here rather than in onCreateView.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    /**
     * Enabled from construction. Because it is registered with this fragment as lifecycle owner,
     * the dispatcher drops it when the fragment is destroyed.
     */
    private val backButtonCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Timber.v("handleOnBackPressed()")
            onCloseRequest()
        }
    }

    private fun configBackNavigation() {
        setHasOptionsMenu(true)
        (requireDialog() as ComponentDialog).onBackPressedDispatcher.addCallback(this, backButtonCallback)
    }

    private fun onCloseRequest(){
        Timber.v("onCloseRequest()")
        dismiss()
    }

    /**
     * Supplies the style the DialogFragment uses when it builds its dialog.
     */
    override fun getTheme(): Int =
        R.style.ThemeOverlay_Merlin_SoundIdSupportedBirdsDialog


    companion object {
        @JvmStatic
        val TAG: String = "SupportedBirdsFragment"

        private const val EXTRA_QUERY = "query"

        @JvmStatic
        fun newInstance(): SoundIdSupportedBirdsHelpDialogFragment =
            SoundIdSupportedBirdsHelpDialogFragment()
    }
}
