/*
 * Shows a full-screen help dialog about missing frequency data, with a tips button and a close
 * icon. Pressing the tips button opens a URL from a string resource and then records a tracking
 * event. The close icon and the system back press both reach onCloseRequest, which dismisses the
 * dialog. The view binding is assigned in onCreateView and is then used by onViewCreated to attach
 * these listeners.
 */
package com.labs.merlinbirdid.soundid.playback.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentSoundIdNoFreqHelpBinding
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.Utilities
import timber.log.Timber

class SoundIdNoFrequencyHelpFragment : DialogFragment() {

    private var _viewBinding: FragmentSoundIdNoFreqHelpBinding? = null
    /**
     * Throws if read before onCreateView has assigned _viewBinding.
     */
    private val viewBinding get() = _viewBinding!!

    /**
     * Enabled from creation, so back presses dismiss the dialog instead of going to the activity.
     */
    private val backButtonCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Timber.v("handleOnBackPressed()")
            onCloseRequest()
        }
    }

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
        _viewBinding = FragmentSoundIdNoFreqHelpBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.btnMoreTips.setOnClickListener {
            openLearnMore()
            // The tap is recorded only after openLearnMore returns, so if opening the URL throws,
            // no event is recorded.
            AppTracking.onTapSoundIdNoFrequencyDataLearnMore()
        }
        viewBinding.iconClose.setOnClickListener {
            onCloseRequest()
        }
        configBackNavigation()
    }

    private fun openLearnMore() {
        Utilities.openURL(R.string.sound_id_no_freq_learn_more, requireContext())
    }

    private fun configBackNavigation() {
        setHasOptionsMenu(true)
        (requireDialog() as ComponentDialog).onBackPressedDispatcher.addCallback(this, backButtonCallback)
    }

    /**
     * The single close path shared by the icon and the back callback.
     */
    private fun onCloseRequest() {
        Timber.v("onCloseRequest()")
        dismiss()
    }
}
