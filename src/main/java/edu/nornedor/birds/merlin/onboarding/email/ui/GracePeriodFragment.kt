/*
 * Shows the email and the remaining grace-period days, and lets the user continue, change the
 * email, or resend the confirmation email by opening a URL built from that email. Resending sets a
 * flag. When the fragment next resumes, the flag sends the user on through the onboarding activity
 * and is then cleared. The flag is saved in the instance state, so a pending resend survives the
 * fragment being recreated while the user is away.
 */
package edu.nornedor.birds.merlin.onboarding.email.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentEmailGracePeriodBinding
import com.labs.merlinbirdid.util.Utilities
import com.labs.merlinbirdid.util.navigate
import edu.nornedor.birds.merlin.onboarding.OnBoardingActivity

class GracePeriodFragment : Fragment() {

    private var _binding: FragmentEmailGracePeriodBinding? = null
    private val binding get() = _binding!!

    /**
     * Set by the resend button, and read and reset in onResume.
     */
    private var isResendConfirmationEmail: Boolean = false

    private val args: GracePeriodFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEmailGracePeriodBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh start has no bundle, which gives null and therefore false.
        isResendConfirmationEmail = getResendFlag(savedInstanceState) ?: false
        binding.email.text = args.email
        binding.period.text = resources.getQuantityString(R.plurals.email_grace_period_days_left, args.days, args.days)
        binding.next.setOnClickListener {
            navigateHome()
        }
        binding.sendAgain.setOnClickListener {
            Utilities.openURL(
                getString(R.string.resend_confirmation_email_form, args.email),
                requireContext()
            )
            // Set after the URL is opened, so the next onResume moves on.
            isResendConfirmationEmail = true
        }
        binding.changeEmail.setOnClickListener {
            val actions = GracePeriodFragmentDirections.changeEmail()
            navigate(this@GracePeriodFragment, actions)
        }
    }

    override fun onResume() {
        super.onResume()
        checkUserTappedResendConfirmationEmail()
    }

    private fun checkUserTappedResendConfirmationEmail() {
        if (isResendConfirmationEmail) {
            navigateHome()
        }
        // Cleared either way, so a later resume without a new tap stays on this screen.
        isResendConfirmationEmail = false
    }

    private fun navigateHome() {
        (activity as? OnBoardingActivity)?.navigateToAfterRegistration()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Keeps a pending resend across recreation, so onViewCreated can restore it.
        outState.putBoolean(KEY_RESEND_FLAG, isResendConfirmationEmail)
        super.onSaveInstanceState(outState)
    }

    private fun getResendFlag(savedInstanceState: Bundle?) = savedInstanceState?.getBoolean(KEY_RESEND_FLAG)

    private companion object {
        const val KEY_RESEND_FLAG = "resend"
    }
}
