/*
 * Settings landing screen with a falke section and a dg section, each with a learn-more link and
 * an activate button. Dg activation navigates straight to its settings. Falke activation first
 * asks the activity-shared view model whether a device name exists. If it does, the screen
 * navigates to falke settings; if not, it launches an external activation intent, and falls back
 * to falke settings when no activity can handle that intent. A back press finishes the host
 * activity. The Rx subscription is kept in a CompositeDisposable that is cleared before the view
 * binding is released.
 */
package com.labs.merlinbirdid.app.settings.swarovski

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.SwaroSettingsNavDirections
import com.labs.merlinbirdid.app.databinding.FragmentSwarovskiSettingsDefaultBinding
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.Utilities
import edu.nornedor.birds.falke.steeringapp.GetDeviceActivationFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlin.jvm.JvmStatic
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber
import io.reactivex.disposables.CompositeDisposable

class DefaultFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentSwarovskiSettingsDefaultBinding? = null

    /**
     * Koin's sharedViewModel scopes this view model to the host activity, so sibling fragments
     * receive the same instance.
     */
    private val settingsViewModel: SwarovskiSettingsViewModel by sharedViewModel()

    private val disposables = CompositeDisposable()

    /**
     * Throws if read outside the view lifecycle, so asynchronous callbacks that touch views must
     * be disposed by onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Enabled from construction, so it handles every back press while the fragment's lifecycle is
     * active.
     */
    private val backButtonCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Timber.v("handleOnBackPressed()")
            onCloseRequest()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.v("onCreate()")
        super.onCreate(savedInstanceState)
        // Registered in onCreate with the fragment as lifecycle owner, so the dispatcher removes
        // the callback when the fragment is destroyed.
        configBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Timber.v("onCreateView()")
        _binding = FragmentSwarovskiSettingsDefaultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configFalkeUi()
        configDgUi()
    }

    private fun configFalkeUi() = with(binding) {
        falkeBtnLearnMore.setOnClickListener {
            Utilities.openURL(R.string.falke_learn_more_url, requireContext())
        }
        falkeBtnActivate.setOnClickListener {
            onFalkeActivateClick()
        }
    }

    private fun configDgUi() = with(binding) {
        dgBtnLearnMore.setOnClickListener {
            Utilities.openURL(R.string.dg_learn_more_url, requireContext())
        }

        dgBtnActivate.setOnClickListener {
            openDgSettings()
        }
    }

    private fun onFalkeActivateClick() {
        Timber.v("onFalkeActivateClick()")
        AppTracking.onAxVisioEnabled()
        // The result is observed on the main thread because both outcomes start an activity or
        // navigate. An error is only logged, and the screen stays as it is.
        settingsViewModel.hasDeviceName()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = Timber::e,
                onSuccess = {
                    if (it) {
                        openFalkeSettings()
                    } else {
                        startSwaroDeviceActivationFlow()
                    }
                }
            ).addTo(disposables)
    }

    private fun startSwaroDeviceActivationFlow() {
        Timber.v("startSwaroDeviceActivationFlow()")
        val intent = GetDeviceActivationFlow.getIntent()
        // A null result means no installed activity handles the intent. Calling startActivity then
        // would throw ActivityNotFoundException.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        } else {
            Timber.w("startSwaroDeviceActivationFlow(): Outdoor app is not installed: $intent")
            openFalkeSettings()
        }
    }

    private fun openFalkeSettings() {
        val directions = SwaroSettingsNavDirections.activateFalke()
        // Maps each view to a shared-element transition name. The destination must give its views
        // the same names for the transition to animate.
        val extras = FragmentNavigatorExtras(
            binding.falkeLogo to "falkeLogo",
            binding.falkeTitle to "falkeTitle"
        )
        findNavController().navigate(directions, extras)
    }

    private fun openDgSettings() {
        val directions = SwaroSettingsNavDirections.activateDg()
        val extras = FragmentNavigatorExtras(
            binding.dgLogo to "dgLogo",
            binding.dgTitle to "dgTitle"
        )
        findNavController().navigate(directions, extras)
    }

    /**
     * Finishes the whole activity instead of popping the navigation back stack.
     */
    private fun onCloseRequest() {
        requireActivity().finish()
    }

    private fun configBackNavigation() {
        setHasOptionsMenu(true)
        requireActivity().onBackPressedDispatcher.addCallback(this, backButtonCallback)
    }

    override fun onDestroyView() {
        Timber.v("onDestroyView()")
        // Cleared before the binding is nulled, so a pending hasDeviceName result cannot reach a
        // released view.
        disposables.clear()
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        disposables.clear()
        // Stops back handling from this callback as the fragment goes away. Clearing the
        // disposables again is harmless if onDestroyView already did it.
        backButtonCallback.isEnabled = false
        super.onDestroy()
    }

    companion object {
        private const val FAST_ANIM_DURATION = 200L

        /**
         * Lets Java callers use DefaultFragment.newInstance() without going through Companion.
         */
        @JvmStatic
        fun newInstance(): DefaultFragment {
            return DefaultFragment()
        }
    }
}
