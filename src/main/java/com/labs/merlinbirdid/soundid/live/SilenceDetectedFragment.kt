/*
 * Shows a full-screen dialog telling the user that silence was detected. The close icon, the
 * got-it button and back navigation all lead to one close path. onCreate picks the full-screen
 * theme, and onStart stretches the window because the dialog window exists by then. Closing pops
 * the navigation back stack, so the dialog must be shown through a NavController.
 */
package com.labs.merlinbirdid.soundid.live

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.SilenceDetectedFragmentBinding

import timber.log.Timber

class SilenceDetectedFragment : DialogFragment() {

    private var _viewBinding: SilenceDetectedFragmentBinding? = null

    /**
     * Throws if read before onCreateView sets the binding.
     */
    private val viewBinding: SilenceDetectedFragmentBinding
        get() = _viewBinding!!

    private val backButtonCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Timber.v("handleOnBackPressed()")
                onCloseRequest()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.labs.merlinbirdid.app.R.style.ThemeOverlay_Merlin_FullScreenDialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _viewBinding = SilenceDetectedFragmentBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * Suppression covers the deprecated Html.fromHtml(String); the message is formatted with a
     * minutes value of 0 and its markup is rendered.
     */
    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val minutes = 0
        val message = getString(com.labs.merlinbirdid.app.R.string.silence_detected_message, minutes)
        viewBinding.message.text = Html.fromHtml(message)
        viewBinding.iconClose.setOnClickListener { onCloseRequest() }
        viewBinding.gotit.setOnClickListener { onCloseRequest() }

        configBackNavigation()
    }

    /**
     * The callback is tied to this fragment's lifecycle, so it is removed when the fragment is
     * destroyed. It starts enabled, so back always routes to onCloseRequest. The cast fails if the
     * dialog is not a ComponentDialog.
     */
    private fun configBackNavigation() {
        setHasOptionsMenu(true)

        (requireDialog() as ComponentDialog)
            .onBackPressedDispatcher
            .addCallback(this, backButtonCallback)
    }

    /**
     * Returns whether a destination was popped; every caller ignores the result.
     */
    private fun onCloseRequest(): Boolean {
        return findNavController().popBackStack()
    }

    companion object {
        @JvmStatic
        fun newInstance(): SilenceDetectedFragment {
            return SilenceDetectedFragment()
        }
    }
}
