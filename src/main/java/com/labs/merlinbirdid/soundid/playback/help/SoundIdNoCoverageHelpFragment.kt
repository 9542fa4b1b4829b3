/*
 * Shows a full-screen help dialog explaining missing sound coverage, filled from navigation
 * arguments with the covered, nearby and supported bird counts. The view binding is set in
 * onCreateView and then read by onViewCreated, which wires the toolbar, both buttons and back
 * handling before bindData writes the text. The toolbar navigation icon and the system back press
 * both end in onCloseRequest, which dismisses the dialog. The supported-birds button navigates to
 * another destination, and the learn-more button opens a URL from a string resource.
 */
package com.labs.merlinbirdid.soundid.playback.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentSoundIdNoCoverageHelpBinding
import com.labs.merlinbirdid.soundid.live.results.NoCoverageHeaderAdapter
import com.labs.merlinbirdid.util.Utilities
import com.labs.merlinbirdid.util.navigate
import timber.log.Timber

class SoundIdNoCoverageHelpFragment : DialogFragment() {

    private var _viewBinding: FragmentSoundIdNoCoverageHelpBinding? = null
    /**
     * Throws if read before onCreateView has assigned _viewBinding.
     */
    private val viewBinding get() = _viewBinding!!

    /**
     * Created enabled, so every back press reaches the same dismiss path as the toolbar icon.
     */
    private val backButtonCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Timber.v("handleOnBackPressed()")
            onCloseRequest()
        }
    }

    private val args by navArgs<SoundIdNoCoverageHelpFragmentArgs>()

    override fun getTheme(): Int {
        return R.style.ThemeOverlay_Merlin_FullScreenDialog
    }

    override fun onStart() {
        super.onStart()

        // Make the dialog fill the whole screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _viewBinding = FragmentSoundIdNoCoverageHelpBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()

        viewBinding.supportedBirds.setOnClickListener {
            openSupportedBirds()
        }
        viewBinding.learnMore.setOnClickListener {
            openLearnMore()
        }
        configBackNavigation()

        bindData()
    }

    private fun bindData() {
        // A zero nearby count skips the division and shows the raw covered count instead of a
        // percentage.
        val percentageStr = if (args.nearbyCount == 0) {
            args.coveredCount.toString()
        } else {
            // The Float conversion keeps the fraction: covered 3 of nearby 12 gives 3f / 12 * 100
            // = 25.0, whereas integer division would give 0.
            val percent = args.coveredCount.toFloat() / args.nearbyCount * 100
            NoCoverageHeaderAdapter.formatPercentage(percent)
        }
        viewBinding.answer1.text = getString(
            R.string.sound_id_coverage_help_question1_answer,
            percentageStr,
            args.supportedBirdsCount
        )
        viewBinding.supportedBirds.text = getString(
            R.string.birds_supported_by_sound_id,
            args.supportedBirdsCount
        )
    }

    private fun setupToolbar() {
        viewBinding.toolbar.setNavigationOnClickListener {
            onCloseRequest()
        }
    }

    private fun openSupportedBirds() {
        // This local args holds the navigation directions and shadows the navArgs property inside
        // this method.
        val args = SoundIdNoCoverageHelpFragmentDirections.openSupportedBirds()
        navigate(args)
    }

    private fun openLearnMore() {
        Utilities.openURL(R.string.sound_id_no_coverage_learn_more, requireContext())
    }

    private fun configBackNavigation() {
        // The cast throws if the dialog is not a ComponentDialog; passing this as lifecycle owner
        // ties the callback's registration to the fragment's lifecycle.
        setHasOptionsMenu(true)
        (requireDialog() as ComponentDialog).onBackPressedDispatcher.addCallback(this, backButtonCallback)
    }

    private fun onCloseRequest() {
        Timber.v("onCloseRequest()")
        dismiss()
    }
}
