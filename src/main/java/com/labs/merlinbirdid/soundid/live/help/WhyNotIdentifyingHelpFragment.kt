/*
 * Shows a full-screen help dialog that renders HTML text from a string resource in a WebView and
 * has a "learn more" button that opens a URL. onCreateView inflates the view binding,
 * onViewCreated wires the toolbar, button, WebView content and back handling, and onStart
 * stretches the window to the screen. Both the toolbar's navigation icon and the system back
 * button call onCloseRequest, which dismisses the dialog.
 */
package com.labs.merlinbirdid.soundid.live.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentSoundIdWhyNotIdentifyingHelpBinding
import com.labs.merlinbirdid.util.Utilities
import timber.log.Timber

class WhyNotIdentifyingHelpFragment : DialogFragment() {

    /**
     * Controls the back button behavior & navigation.
     */
    private val backButtonCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Timber.v("handleOnBackPressed()")
                onCloseRequest()
            }
        }

    /**
     * Assigned in onCreateView; reading viewBinding before then throws a NullPointerException.
     */
    private var _viewBinding: FragmentSoundIdWhyNotIdentifyingHelpBinding? = null
    private val viewBinding get() = _viewBinding!!

    override fun onStart() {
        // DialogFragment shows its dialog in super.onStart, so the window size is set after that
        // call.
        super.onStart()
        // Make the dialog fill the whole screen
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Supplies the style the dialog is built with, giving it the full-screen look.
     */
    override fun getTheme(): Int = R.style.ThemeOverlay_Merlin_FullScreenDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _viewBinding =
            FragmentSoundIdWhyNotIdentifyingHelpBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        viewBinding.learnMore.setOnClickListener {
            openLearnMore()
        }
        bindData()
        // Called from onViewCreated because requireDialog throws unless the dialog exists, and by
        // this point it has been created.
        configBackNavigation()
    }

    /**
     * Loads the HTML string as page data with JavaScript turned off, and with neither a base URL
     * nor a history URL.
     */
    private fun bindData() {
        val html = viewBinding.root.context.getString(R.string.why_isnt_merlin_identifying_text)
        val webview: WebView = viewBinding.webview
        webview.settings.javaScriptEnabled = false
        webview.loadDataWithBaseURL(
            null /* No base URL */, html,
            "text/html", "UTF-8", null /* No history URL */
        )
    }

    private fun setupToolbar() {
        val toolbar = viewBinding.toolbar
        toolbar.setNavigationOnClickListener {
            onCloseRequest()
        }
    }

    private fun openLearnMore() {
        Utilities.openURL(R.string.sound_id_no_coverage_learn_more, requireContext())
    }

    /**
     * The callback is added with this fragment as lifecycle owner, so it handles back only while
     * the fragment is started and is dropped when the fragment is destroyed.
     */
    private fun configBackNavigation() {
        setHasOptionsMenu(true) // Tell Android that we do want to handle OnOptionsItem... clicks
        (requireDialog() as ComponentDialog).onBackPressedDispatcher
            .addCallback(this, backButtonCallback)
    }

    /**
     * Shared close path for the back button and the toolbar's navigation icon.
     */
    private fun onCloseRequest() {
        Timber.v("onCloseRequest()")
        dismiss()
    }
}
