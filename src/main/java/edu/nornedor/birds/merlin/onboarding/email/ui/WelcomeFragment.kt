/*
 * Email entry screen for onboarding. As the user types, the Next button is enabled only for text
 * that matches the platform email pattern. Tapping Next submits the address through the
 * activity-shared registration view model and handles each emitted state on the main thread. Each
 * state either shows the progress overlay, sends the user home through the host activity, or
 * navigates to a grace-period, locked-out or confirmation screen. The submit subscription is
 * disposed before the binding is cleared, so late results never touch a destroyed view.
 */
package edu.nornedor.birds.merlin.onboarding.email.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentEnterEmailBinding
import com.labs.merlinbirdid.util.hideSoftKeyboard
import com.labs.merlinbirdid.util.navigate
import com.labs.merlinbirdid.util.Utilities
import edu.nornedor.birds.merlin.onboarding.OnBoardingActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class WelcomeFragment : Fragment() {
	/**
	 * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
	 */
	private val binding get() = _binding!!
	private var _binding: FragmentEnterEmailBinding? = null

	/**
	 * Holds the live submit subscription. It is replaced on each submit and disposed when the view
	 * is destroyed.
	 */
	private var submitDisposable: Disposable? = null

	/**
	 * Scoped to the host activity, so other onboarding fragments see the same registration state.
	 */
	private val emailRegistrationViewModel: RegistrationViewModel by sharedViewModel()

	private val emailValidator = object : TextWatcher {
		override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
		}

		override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
			// Runs on every edit, so blank or pattern-failing text disables Next immediately.
			binding.next.isEnabled = s != null && !s.isBlank() && isValidEmail(s.toString())
		}

		override fun afterTextChanged(s: Editable?) {
		}
	}


	// region Lifecycle
	//**************************************************

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_binding = FragmentEnterEmailBinding.inflate(inflater)

		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding.privacyPolicy.setOnClickListener(this::onPrivacyPolicyClick)
		binding.next.setOnClickListener(this::onContinueClick)
		binding.email.addTextChangedListener(emailValidator)
	}

	override fun onDestroyView() {
		// Must come before clearing the binding, because a late onNext would dereference it.
		submitDisposable?.dispose()

		_binding = null
		super.onDestroyView()
	}

	//**************************************************
	// endregion



	private fun onContinueClick(@Suppress("UNUSED_PARAMETER") view: View) {
		val email = binding.email.text.toString()

		// Blank input does nothing: no submission is made and the keyboard stays open.
		if (email.isNotBlank()) {
			// Drops any earlier submission so repeated taps cannot leave two streams navigating
			// independently.
			submitDisposable?.dispose()
			submitDisposable = emailRegistrationViewModel
				.submitEmail(email)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeBy(onNext = this::handleSubmitResult, onError = Timber::e)

			hideSoftKeyboard()
		}
	}

	private fun handleSubmitResult(result: RegistrationViewModel.RegistrationStateResult) {
		Timber.v("handleSubmitResult(): $result")

		var navDirections: NavDirections? = null
		// Confirmed users and failures both leave onboarding through the activity. The other
		// matched states only pick a destination here.
		if (result is RegistrationViewModel.RegistrationStateResult.ConfirmedUser
			|| result == RegistrationViewModel.RegistrationStateResult.Failure)
		{
			navigateHome()
		}
		else if (result is RegistrationViewModel.RegistrationStateResult.GracePeriod) {
			navDirections = WelcomeFragmentDirections.gracePeriod(result.email, result.daysRemaining)
		}
		else if (result is RegistrationViewModel.RegistrationStateResult.LockedOut) {
			navDirections = WelcomeFragmentDirections.lockedOut(result.email)
		}
		else if (result is RegistrationViewModel.RegistrationStateResult.NewUser) {
			navDirections = WelcomeFragmentDirections.confirmation(result.email, result.daysRemaining)
		}

		// Stays null for the home route, for InProgress and for any unmatched state, so no
		// navigation happens then.
		navDirections?.let {
			navigate(it)
		}

		// The overlay is visible only while the result is InProgress. Every other result hides it,
		// including those that just navigated.
		binding.includeProgress.root.visibility =
			if(result is RegistrationViewModel.RegistrationStateResult.InProgress) View.VISIBLE else View.GONE
	}

	private fun navigateHome() {
		(activity as? OnBoardingActivity)?.apply { navigateToAfterRegistration() }
	}

	private fun onPrivacyPolicyClick(@Suppress("UNUSED_PARAMETER") view: View) {
		Utilities.openURL(R.string.url_privacy_policy, requireContext())
	}

	private fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
