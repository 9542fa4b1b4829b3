/*
 * Builds the identify home screen, which offers sound, photo and step-by-step ID, a
 * bird-of-the-day card, a recordings shortcut and two device status panels. Koin supplies the view
 * models, shared with the host activity. onCreateView inflates the binding and creates the
 * onboarding helper. onViewCreated then registers that helper and the other helpers as observers
 * on the view lifecycle and wires the click listeners. onDestroyView removes observers and drops
 * every helper and the binding, so nothing keeps the old view tree alive.
 */
package edu.nornedor.birds.merlin.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentIdentifyHomeBinding
import com.labs.merlinbirdid.app.settings.swarovski.SwarovskiSettingsViewModel
import com.labs.merlinbirdid.app.viewmodel.ShareBirdViewModel
import com.labs.merlinbirdid.swarovski.dg.DgViewModel
import com.labs.merlinbirdid.swarovski.falke.FalkeViewModel
import com.labs.merlinbirdid.swarovski.falke.photolibrary.ui.FalkePhotoLibraryActivity
import com.labs.merlinbirdid.swarovski.falke.view.FalkeStatusView
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.navigate
import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem
import edu.nornedor.birds.merlin.home.birdoftheday.BirdOfTheDayHelper
import edu.nornedor.birds.merlin.home.birdoftheday.BirdOfTheDayViewModel
import edu.nornedor.birds.merlin.onboarding.ui.OnBoardingViewModel
import edu.nornedor.birds.merlin.swarovski.DgStatusViewHelper
import edu.nornedor.birds.merlin.swarovski.FalkeStatusViewHelper
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

/**
 * A [Fragment] subclass where user can choose bird ID options: audio, photo or step by step.
 */
class IdentifyFragment : Fragment() {

    /**
     * sharedViewModel scopes each view model to the host activity, so its state outlives this
     * fragment and is seen by sibling fragments of the same activity.
     */
    private val onBoardingViewModel: OnBoardingViewModel by sharedViewModel()

    private val birdOfTheDayViewModel: BirdOfTheDayViewModel by sharedViewModel()

    private val swaroSettingsViewModel: SwarovskiSettingsViewModel by sharedViewModel()

    private val falkeViewModel: FalkeViewModel by sharedViewModel()

    private val dgViewModel: DgViewModel by sharedViewModel()

    private val shareBirdViewModel: ShareBirdViewModel by sharedViewModel()

    /**
     * The helper fields are set only while a view exists: between onCreateView or onViewCreated
     * and onDestroyView.
     */
    private var birdOfTheDayHelper: BirdOfTheDayHelper? = null

    private var falkeStatusViewHelper: FalkeStatusViewHelper? = null
    private var dgStatusViewHelper: DgStatusViewHelper? = null
    private var swaroOnBoardingHelper: SwaroOnBoardingHelper? = null

    /**
     * Backing field that is non-null only between onCreateView and onDestroyView; the binding
     * accessor below throws a NullPointerException if used outside that window.
     */
    private var _binding: FragmentIdentifyHomeBinding? = null
    private val binding: FragmentIdentifyHomeBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation of the fragment, not just the first, so the onboarding flag is
        // set whenever this screen is built.
        onBoardingViewModel.setAppOnBoardingDisplayed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentIdentifyHomeBinding.inflate(inflater, container, false)

        // Must run here, before onViewCreated, because onViewCreated registers the helper this
        // call creates; moved later, the helper would stay null there and never be added as an
        // observer.
        checkAppOnBoarding()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing viewLifecycleOwner rather than the fragment ties each helper to this view
        // instance, so a recreated view gets fresh helpers.
        swaroOnBoardingHelper?.let { viewLifecycleOwner.lifecycle.addObserver(it) }

        birdOfTheDayHelper = BirdOfTheDayHelper(
            fragment = this,
            binding = binding,
            botdViewModel = birdOfTheDayViewModel,
            shareViewModel = shareBirdViewModel
        ).also {
            viewLifecycleOwner.lifecycle.addObserver(it)
        }

        // Both status helpers read binding containers, so they can only be built after the binding
        // exists.
        prepareDg()
        prepareAxVisio()

        bindButtons()
    }

    private fun prepareDg() {
        DgStatusViewHelper(
            fragment = this,
            statusViewContainer = binding.dgStatusContainer,
            dgViewModel = dgViewModel,
            onDgStatusViewClick = this::onDgStatusViewClick,
            onDgActivation = this::onDgActivationChanged
        ).also {
            // The field is kept so onDestroyView can clear the reference to a helper that holds
            // the fragment and its container view.
            viewLifecycleOwner.lifecycle.addObserver(it)
            dgStatusViewHelper = it
        }
    }

    private fun prepareAxVisio() {
        FalkeStatusViewHelper(
            fragment = this,
            statusViewContainer = binding.falkeStatusContainer,
            falkeViewModel = falkeViewModel,
            statusViewClickHandler = falkeStatusViewClickHandler,
            onFalkeActivation = this::onAxVisioActivationChanged
        ).also {
            viewLifecycleOwner.lifecycle.addObserver(it)
            falkeStatusViewHelper = it
        }
    }

    /**
     * Only logs at verbose level through Timber; activation changes do not alter this screen
     * directly.
     */
    private fun onDgActivationChanged(isActivated: Boolean) {
        Timber.v("onDgActivationChanged -> $isActivated")
    }

    private fun onAxVisioActivationChanged(isActivated: Boolean) {
        Timber.v("onAxVisioActivationChanged -> $isActivated")
    }

    /**
     * Opens the photo ID destination with a "source" argument of "dG", so that screen can tell it
     * was reached from this status panel.
     */
    private fun onDgStatusViewClick() {
        findNavController().navigate(
            /* resId = */ R.id.photo_id,
            /* args = */ bundleOf("source" to "dG")
        )
    }

    /**
     * Built when the fragment is constructed, but findNavController and requireContext run only
     * when a click happens, so they see the view and context current at that time.
     */
    private val falkeStatusViewClickHandler = object : FalkeStatusView.StatusViewInteraction {
        override fun onStatusViewClick() {
            findNavController().navigate(R.id.falkePhotoLibrary)
        }

        override fun onPhotoLibraryItemClick(item: PhotoLibraryItem) {
            startActivity(
                FalkePhotoLibraryActivity.getIntentPhotoLibraryItem(
                    requireContext(),
                    item
                )
            )
        }
    }

    /**
     * Each ID option has three clickable views: a container, a button and a label. All three share
     * one handler, so a tap anywhere on an option gives the same navigation and the same tracking
     * events.
     */
    private fun bindButtons() {
        with(binding.includeButtons) {
            soundId.setOnClickListener(this@IdentifyFragment::onSoundIdClick)
            photoId.setOnClickListener(this@IdentifyFragment::onPhotoIdClick)
            stepByStep.setOnClickListener(this@IdentifyFragment::onClassicIdClick)

            soundIdButton.setOnClickListener(this@IdentifyFragment::onSoundIdClick)
            photoIdButton.setOnClickListener(this@IdentifyFragment::onPhotoIdClick)
            stepByStepButton.setOnClickListener(this@IdentifyFragment::onClassicIdClick)

            soundIdLabel.setOnClickListener(this@IdentifyFragment::onSoundIdClick)
            photoIdLabel.setOnClickListener(this@IdentifyFragment::onPhotoIdClick)
            stepByStepLabel.setOnClickListener(this@IdentifyFragment::onClassicIdClick)
        }

        binding.myRecordingsContainer.setOnClickListener(this::onSoundLibraryClick)
    }

    private fun checkAppOnBoarding() {
        swaroOnBoardingHelper =
            SwaroOnBoardingHelper(
                context = requireContext(),
                swaroSettingsViewModel = swaroSettingsViewModel
            )
    }

    /**
     * Navigates first and records the tap afterwards; the recordings tap is logged with the
     * identify-tab source.
     */
    private fun onSoundLibraryClick(view: View) {
        val directions = IdentifyFragmentDirections.openSoundLibrary()
        navigate(directions)
        AppTracking.onTapMySoundRecordings(AppTracking.IDENTIFY_TAB)
    }

    private fun onSoundIdClick(view: View) {
        // A single tap records two events: the button tap and the start of a recording from the
        // identify tab.
        val directions = IdentifyFragmentDirections.openLiveRecording()
        navigate(directions)
        AppTracking.onTapSoundIdButton()
        AppTracking.onSoundIdStartRecording(AppTracking.IDENTIFY_TAB)
    }

    private fun onClassicIdClick(view: View) {
        val directions = IdentifyFragmentDirections.openClassicId()
        navigate(directions)
        AppTracking.onTapStartBirdId()
    }

    private fun onPhotoIdClick(view: View) {
        val directions = IdentifyFragmentDirections.openPhotoId()
        navigate(directions)
        AppTracking.onPhotoIdButtonTapped()
    }

    /**
     * Observers are removed and references cleared before the binding is set to null and before
     * super, while viewLifecycleOwner can still be read.
     */
    override fun onDestroyView() {
        swaroOnBoardingHelper?.let { viewLifecycleOwner.lifecycle.removeObserver(it) }

        dgStatusViewHelper = null
        falkeStatusViewHelper = null
        swaroOnBoardingHelper = null

        birdOfTheDayHelper?.also {
            viewLifecycleOwner.lifecycle.removeObserver(it)
        }
        birdOfTheDayHelper = null

        _binding = null
        super.onDestroyView()
    }
}
