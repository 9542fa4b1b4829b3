/*
 * Shows the email of a locked-out user and offers only two actions: resending the confirmation
 * email by opening a URL built from that email, or moving to the change-email screen. Unlike the
 * grace-period screen, it has no way to continue.
 */
package edu.nornedor.birds.merlin.onboarding.email.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentEmailLockedOutBinding
import com.labs.merlinbirdid.util.Utilities
import com.labs.merlinbirdid.util.navigate

class LockedOutFragment : Fragment() {

    private var _binding: FragmentEmailLockedOutBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it at any other time throws.
     */
    private val binding get() = _binding!!

    private val args by navArgs<LockedOutFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEmailLockedOutBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.email.text = args.email
        // No flag or navigation follows, so the user stays on this screen after resending.
        binding.sendAgain.setOnClickListener {
            Utilities.openURL(
                getString(R.string.resend_confirmation_email_form, args.email),
                requireContext()
            )
        }
        binding.changeEmail.setOnClickListener {
            val actions = LockedOutFragmentDirections.changeEmail()
            navigate(this@LockedOutFragment, actions)
        }
    }

    override fun onDestroyView() {
        // Released so the fragment holds no views after they are destroyed.
        _binding = null
        super.onDestroyView()
    }
}
