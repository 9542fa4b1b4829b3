/*
 * Shows and controls the activation state of the dG feature. A DgState observed from DgViewModel
 * is copied into the layout binding, a DgStatusView and two cached flags. The activate and
 * deactivate buttons and the status logo act on those flags. When the state turns from active to
 * inactive, or the user presses back, the screen navigates to the default settings; a delayed
 * close on closeHandler is cancelled whenever the screen closes or its view is destroyed.
 */
package com.labs.merlinbirdid.app.settings.swarovski.dg

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.NavDirections
import androidx.transition.TransitionInflater
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.SwaroSettingsNavDirections
import com.labs.merlinbirdid.app.databinding.FragmentDgSettingsBinding
import com.labs.merlinbirdid.swarovski.dg.DgState
import com.labs.merlinbirdid.swarovski.dg.DgViewModel
import com.labs.merlinbirdid.swarovski.dg.view.DgStatusView
import com.labs.merlinbirdid.swarovski.dg.view.DgStatusViewAdapter
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlin.properties.Delegates
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class DgSettingsFragment : Fragment() {

    private val args: DgSettingsFragmentArgs by navArgs()

    private val dgViewModel: DgViewModel by viewModel()

    private var _binding: FragmentDgSettingsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var dgStatusView: DgStatusView? = null

    private var isDgAvailable = false
    /**
     * Only a true-to-false change calls onDgDeactivated. The initial false and repeated false
     * values do not, so the states active, active, inactive produce exactly one call, on the
     * third.
     */
    private var isDgActive: Boolean by Delegates.observable(false) { _, oldV, newV ->
        if (oldV != newV && !newV) {
            onDgDeactivated()
        }
    }

    private val disposables = CompositeDisposable()

    private val closeHandler = Handler(Looper.getMainLooper())

    /**
     * Enabled from creation, so the back button never pops normally and always leads to the
     * default settings screen.
     */
    private val backButtonCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Timber.v("handleOnBackPressed()")
            onCloseRequest()
        }
    }

    private val dgStateObserver = Observer<DgState> { state ->
        Timber.v("dgStateObserver -> $state")
        handleDgState(state)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.v("onCreate()")
        super.onCreate(savedInstanceState)

        sharedElementEnterTransition = TransitionInflater.from(requireContext())
            .inflateTransition(android.R.transition.move)

        configBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.v("onCreateView()")
        _binding = FragmentDgSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The activation request is sent before the observer is attached; its result comes back
        // through dgState like any other state.
        if (args.activate) {
            activate()
        }

        setupDgStatusView()

        dgViewModel.dgState
            .observe(viewLifecycleOwner, dgStateObserver)

        // Both buttons request the opposite of the last observed state. Before any state arrives,
        // isDgActive is false, so either button requests activation.
        binding.activate.setOnClickListener { toggleActivation() }
        binding.deactivate.setOnClickListener { toggleActivation() }
    }

    private fun activate() = dgViewModel.setDgActivation(true)

    private fun toggleActivation() = dgViewModel.setDgActivation(!isDgActive)

    private fun onDgDeactivated() {
        Timber.v("onDgDeactivated()")
        // The 300 ms delay runs before leaving. onCloseRequest and onDestroyView remove the
        // pending callback, so it cannot fire twice or after the view is gone.
        closeHandler.postDelayed({ onCloseRequest() }, 300)
    }

    private fun handleDgState(dgState: DgState) {
        // Assigning this first may schedule the close; the binding and status view are still
        // updated with the same state.
        isDgActive = dgState.isActive
        isDgAvailable = dgState.isAvailable
        binding.dgState = dgState

        // The status view is null after onDestroyView, and its adapter may be unset, so both
        // updates are skipped safely.
        dgStatusView?.apply {
            adapter?.state = dgState
            refresh()
        }
    }

    private fun setupDgStatusView() {
        dgStatusView = createDgStatusView()
        binding.dgStatusContainer.apply {
            // Clearing the container first keeps a recreated view from stacking a second status
            // view.
            removeAllViews()
            addView(dgStatusView)
        }
    }

    private fun createDgStatusView(): DgStatusView =
        DgStatusView.create(requireContext())
            .also {
                it.setLogoOnClickListener {
                    Timber.v("onIconClick => $isDgAvailable")
                    // Taps are ignored until an observed state reports the feature as available.
                    if (isDgAvailable) {
                        openCropActivity()
                    }
                }
                it.adapter = DgStatusViewAdapter(requireContext())
                it.isVisible = true
            }

    private fun openCropActivity() {
        // No scheduler is given, so navigation runs right away on the calling thread. An exception
        // from navigate is logged instead of crashing, and the subscription is released in
        // onDestroy.
        getOpenCropDgCommand()
            .subscribeBy(onError = Timber::e)
            .addTo(disposables)
    }

    private fun getOpenCropDgCommand() =
        Completable.fromAction {
            findNavController().navigate(
                R.id.photo_id,
                bundleOf("source" to "dG")
            )
        }

    private fun onCloseRequest() {
        Timber.v("onCloseRequest()")
        // Cancels a pending delayed close so that a back press during the delay does not navigate
        // twice.
        closeHandler.removeCallbacksAndMessages(null)
        navigateToDefaultSettings()
    }

    private fun navigateToDefaultSettings() {
        val directions: NavDirections = SwaroSettingsNavDirections.openDefault()
        findNavController().navigate(directions)
    }

    private fun configBackNavigation() {
        setHasOptionsMenu(true)
        // Registered with the fragment as owner, not the view, so it is added once per fragment
        // instance.
        requireActivity().onBackPressedDispatcher.addCallback(this, backButtonCallback)
    }

    override fun onDestroyView() {
        Timber.v("onDestroyView()")
        closeHandler.removeCallbacksAndMessages(null)

        super.onDestroyView()
        dgStatusView = null
        _binding = null
    }

    override fun onDestroy() {
        disposables.clear()
        backButtonCallback.isEnabled = false
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun newInstance() = DgSettingsFragment()
    }
}
