/*
 * Shows a full-screen dialog of sound recording tips. Its button opens a tips page, whose URL is
 * read from a string resource, and records a tracking event. The close icon and the back press
 * both dismiss the dialog through onCloseRequest.
 */
package com.labs.merlinbirdid.soundid.playback.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentSoundIdTipsBinding
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.Utilities
import timber.log.Timber

class SoundIdTipsFragment : DialogFragment() {

    private var _viewBinding: FragmentSoundIdTipsBinding? = null
    private val viewBinding get() = _viewBinding!!


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        _viewBinding = FragmentSoundIdTipsBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The page is opened before the tap is tracked, so tracking runs whatever openURL does
        // with the resource.
        viewBinding.btnMoreTips.setOnClickListener {
            openMoreTips()
            AppTracking.onTapMoreSoundRecordingTips()
        }

        viewBinding.iconClose.setOnClickListener {
            onCloseRequest()
        }

        // requireDialog throws if no dialog exists; by onViewCreated the DialogFragment has
        // already created it.
        configBackNavigation()
    }

    override fun onStart() {
        super.onStart()
        // Sizing is applied once the dialog window is available, making the dialog fill the
        // screen.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    private fun openMoreTips(){
        Utilities.openURL(R.string.sound_id_more_tips_url, requireContext())
    }

    /**
     * Enabled from the start and tied to this fragment's lifecycle when registered, so back always
     * dismisses while the dialog is shown.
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

    override fun getTheme(): Int =
        R.style.ThemeOverlay_Merlin_FullScreenDialog
}
