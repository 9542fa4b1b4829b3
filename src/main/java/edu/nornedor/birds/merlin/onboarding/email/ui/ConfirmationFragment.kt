/*
 * Shows the entered email and a plural-aware count of remaining days, both taken from navigation
 * arguments. It offers two exits: changing the email through the changeEmail navigation action, or
 * continuing through the hosting onboarding activity. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package edu.nornedor.birds.merlin.onboarding.email.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentEmailConfirmationBinding
import com.labs.merlinbirdid.util.navigate
import edu.nornedor.birds.merlin.onboarding.OnBoardingActivity

class ConfirmationFragment : Fragment() {

    private var _binding: FragmentEmailConfirmationBinding? = null
    /**
     * Throws if read outside the view's lifetime, because _binding is null then.
     */
    private val binding get() = _binding!!

    private val args: ConfirmationFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEmailConfirmationBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.email.text = args.email

        // number of days left...
        val text = resources.getQuantityString(R.plurals.email_registration_days_left, args.days, args.days)
        // args.days both picks the plural form and fills in the number, so 1 and 5 can use
        // different wording.
        binding.gracePeriod.text = text

        binding.changeEmail.setOnClickListener {
            val actions = ConfirmationFragmentDirections.changeEmail()
            navigate(this@ConfirmationFragment, actions)
        }
        binding.next.setOnClickListener {
            navigateHome()
        }
    }

    /**
     * Does nothing if the host isn't an OnBoardingActivity.
     */
    private fun navigateHome() {
        (activity as? OnBoardingActivity)?.navigateToAfterRegistration()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
