/*
 * Shows a bottom sheet of three help buttons; each one opens a help page in a browser through
 * Utilities.openURL and then dismisses the sheet. The forgot-username and forgot-password links
 * add the app locale string to a base URL from resources, while the general help link is used as
 * it is. The view binding exists only between onCreateView and onDestroyView.
 */
package edu.nornedor.birds.merlin.authentication.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentSignInHelpBinding
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.util.Utilities

/**
 * The bottom sheet that contains more information regarding password and username
 * help.  Included in this fragment are uris that serve as links to a browser for
 * the various help pages.
 */
class SignInHelpBottomSheet : BottomSheetDialogFragment() {
    private var _binding: FragmentSignInHelpBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then, so
     * use it only while the view exists.
     */
    val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentSignInHelpBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        bindButtons()
    }

    private fun bindButtons() {
        binding.forgotPassword.setOnClickListener { onForgotPassword() }
        binding.forgotUsername.setOnClickListener { onForgotUsername() }
        binding.getHelp.setOnClickListener { onGetHelp() }
    }

    private fun onGetHelp() {
        val uri = getString(R.string.authentication_help_url)
        Utilities.openURL(uri, requireContext())
        dismiss()
    }

    private fun onForgotUsername() {
        // The locale string is joined directly onto the resource URL with no separator added.
        val uri =
            getString(R.string.url_forgot_username) +
                LanguageManager.getAppLocaleString()

        Utilities.openURL(uri, requireContext())
        dismiss()
    }

    private fun onForgotPassword() {
        val uri =
            getString(R.string.url_forgot_password) +
                LanguageManager.getAppLocaleString()

        Utilities.openURL(uri, requireContext())
        dismiss()
    }

    override fun onDestroyView() {
        // Dropping the binding releases the old view hierarchy, since the fragment can outlive its
        // view.
        _binding = null
        super.onDestroyView()
    }
}
