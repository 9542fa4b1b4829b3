/*
 * Runs a username and password sign-in screen. Two text watchers set validity flags that enable
 * the submit button, and a click passes the entered values to an activity-scoped authentication
 * view model. State changes come back through an observer that swaps the progress, error and
 * button views. On success the returned credential is offered to the Google Credentials API, using
 * a client built in onStart and released in onStop. A failed save may launch a resolution intent,
 * and the outcomes end in navigateNext unless a resolution is already pending; the isResolving
 * flag survives recreation through the saved-instance bundle.
 */
package edu.nornedor.birds.merlin.authentication.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Status
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentSignInBinding
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.util.Utilities
import com.labs.merlinbirdid.util.navigate
import edu.nornedor.birds.merlin.authentication.ui.AuthenticationViewModel.AuthenticationState
import edu.nornedor.birds.merlin.authentication.ui.AuthenticationViewModel.AuthenticationState.Authenticated
import edu.nornedor.birds.merlin.authentication.ui.AuthenticationViewModel.AuthenticationState.Authenticating
import edu.nornedor.birds.merlin.authentication.ui.AuthenticationViewModel.AuthenticationState.Error
import edu.nornedor.birds.merlin.authentication.ui.AuthenticationViewModel.AuthenticationState.NotAuthenticated
import kotlin.properties.Delegates
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class SignInFragment : Fragment() {
  private val args: SignInFragmentArgs by navArgs()
  /**
   * Store and state-registry owner are both the host activity, so this fragment shares the view
   * model instance with the activity's other fragments.
   */
  private val authenticationViewModel: AuthenticationViewModel by sharedViewModel(
      owner = { ViewModelOwner.from(requireActivity(), requireActivity()) }
  )

  /**
   * True while a save-credential resolution intent is outstanding; read back in onCreateView and
   * written in onSaveInstanceState.
   */
  private var isResolving = false
  /**
   * Set when Authenticating is rendered and consumed by onNotAuthenticated, so a failure message
   * only follows a real attempt.
   */
  private var isAttemptPending = false
  private var _binding: FragmentSignInBinding? = null

  private lateinit var googleApiClient: GoogleApiClient

  /**
   * Every assignment recomputes the form flag from both inputs, e.g. username true with password
   * false gives false.
   */
  internal var isUserNameValid: Boolean by Delegates.observable(false) { _, _, isValid ->
    isFormValid = isValid && isPasswordValid
  }
    private set

  internal var isPasswordValid: Boolean by Delegates.observable(false) { _, _, isValid ->
    isFormValid = isValid && isUserNameValid
  }
    private set

  /**
   * The setter writes to binding, so it may only change while the view exists; the watchers that
   * drive it are attached in onViewCreated.
   */
  private var isFormValid: Boolean by Delegates.observable(false) { _, _, isValid ->
    binding.submit.isEnabled = isValid
  }

  private val userNameValidator = object : TextWatcher {
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
      // Text of only whitespace counts as invalid, as does empty text.
      isUserNameValid = !text.isNullOrBlank()
    }

    override fun afterTextChanged(s: Editable?) = Unit
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
  }

  private val passwordValidator = object : TextWatcher {
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
      isPasswordValid = !text.isNullOrBlank()
    }

    override fun afterTextChanged(s: Editable?) = Unit
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
  }

  /**
   * Authenticated and Error are matched by type because they carry data, while Authenticating and
   * NotAuthenticated are matched as single objects.
   */
  private val authenticationObserver = Observer<AuthenticationState> {
    when (it) {
      is Authenticated -> onAuthenticationSuccess(it)
      Authenticating -> onAuthenticating()
      is Error -> onAuthenticationError()
      NotAuthenticated -> onNotAuthenticated()
    }
  }

  /**
   * Registered at construction because activity-result launchers must be registered before the
   * fragment is started. Either result code moves on, and isResolving is cleared first so a later
   * failed save can resolve again.
   */
  private val resolutionForResult =
      registerForActivityResult(StartIntentSenderForResult()) { result ->
        isResolving = false
        if (result.resultCode == Activity.RESULT_OK) {
          Timber.v("onActivityResult(): saved credential")
        } else {
          Timber.w("onActivityResult(): failed to save credential")
        }
        navigateNext()
      }

  /**
   * Throws between onDestroyView and the next onCreateView, when _binding is null.
   */
  val binding
    get() = _binding!!

  /**
   * Null when there is no activity, no intent data or no id parameter.
   */
  private fun getCasUserId(): String? = activity?.intent?.data?.getQueryParameter("id")

  private val isFinishActivityOnCancel get() = args.isFinishActivityOnCancel

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    isResolving = getIsResolving(savedInstanceState)
    // Inflated without a parent container, so layout params from the container are not applied to
    // the root.
    _binding = FragmentSignInBinding.inflate(inflater)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    bindButtons()
    bindInputViews()
    authenticationViewModel.authentication.observe(viewLifecycleOwner, authenticationObserver)
  }

  override fun onStart() {
    super.onStart()
    setupGoogleApi()
  }

  override fun onStop() {
    shutDownGoogleApi()
    super.onStop()
  }

  private fun setupGoogleApi() {
    val credentialsOpts = CredentialsOptions.Builder().forceEnableSaveDialog().build()
    // Auto-manage connects the client with the activity's lifecycle; a new client is built on each
    // onStart.
    googleApiClient =
        GoogleApiClient.Builder(requireContext())
            .enableAutoManage(requireActivity()) {
              Timber.w("googleApiClient => failed to connect ${it.errorMessage}")
            }
            .addApi(Auth.CREDENTIALS_API, credentialsOpts)
            .build()
  }

  private fun shutDownGoogleApi() {
    // Auto-management must be stopped before onStart registers a fresh client on the same activity
    // again.
    googleApiClient.stopAutoManage(requireActivity())
    googleApiClient.disconnect()
  }

  private fun bindInputViews() {
    binding.password.addTextChangedListener(passwordValidator)
    binding.username.run {
      addTextChangedListener(userNameValidator)
      // The watcher is added before setText, so a prefilled id immediately marks the username
      // valid; a null id leaves the field empty.
      setText(getCasUserId())
    }
  }

  private fun bindButtons() {
    binding.submit.setOnClickListener { onSubmitClick() }
    binding.problems.setOnClickListener { onProblemsClick() }
    binding.createAccount.setOnClickListener { onCreateAccountClick() }
    binding.close.setOnClickListener { onCloseRequest() }
  }

  private fun onCloseRequest() =
      if (isFinishActivityOnCancel) activity?.finish()
      else navigateBack()

  private fun onNotAuthenticated() {
    Timber.v("onNotAuthenticated()")
    renderNonProgressState()
    // The failure message appears only after a sign-in attempt with a username entered, so the
    // initial form shows no error, even with a prefilled username.
    val attempted = isAttemptPending
    isAttemptPending = false
    // The flag is copied before it is cleared, so one attempt yields at most one failure message
    // and a blank username suppresses it.
    binding.username.text?.takeIf { attempted && !it.isBlank() }?.apply {
      showError(R.string.authentication_failed)
    }
  }

  private fun onAuthenticationError() {
    Timber.v("onAuthenticationError()")
    renderNonProgressState()
    showError(R.string.authentication_error)
  }

  private fun showError(@StringRes msg: Int) =
      binding.error.run {
        visibility = VISIBLE
        text = getString(msg)
      }

  private fun onAuthenticating() {
    Timber.v("onAuthenticating()")
    // The previous attempt's error is hidden while the new one runs.
    isAttemptPending = true
    binding.submit.visibility = GONE
    binding.error.visibility = GONE
    binding.progress.visibility = VISIBLE
  }

  private fun renderNonProgressState() {
    binding.submit.visibility = VISIBLE
    binding.progress.visibility = GONE
  }

  private fun onAuthenticationSuccess(state: Authenticated) {
    Timber.v("onAuthenticationSuccess()")
    saveCredential(state.data.credential)
  }

  private fun onCreateAccountClick() {
    // The app locale string is appended directly to the configured URL.
    val url = getString(R.string.url_create_account) + LanguageManager.getAppLocaleString()
    Utilities.openURL(url, requireContext())
  }

  private fun onProblemsClick() {
    navigate(SignInFragmentDirections.help())
  }

  private fun onSubmitClick() {
    // No validity check here; the submit button's enabled state is the only gate.
    authenticationViewModel.authenticate(getUserName(), getPassword())
  }

  private fun getUserName(): String = binding.username.text.toString()

  private fun getPassword(): String = binding.password.text.toString()

  private fun saveCredential(credential: Credential) {
    // When the client is not connected the save is skipped but the flow still proceeds to
    // navigation.
    if (googleApiClient.isConnected) {
      Auth.CredentialsApi.save(googleApiClient, credential).setResultCallback { status ->
        if (status.isSuccess) {
          Timber.v("saveCredential(): credential saved successfully")
          navigateNext()
        } else {
          Timber.w(
              "saveCredential(): attempt to save credential failed => ${status.statusMessage} ${status.statusCode}")
          resolveSaveCredentialResult(status)
        }
      }
    } else {
      Timber.w("saveCredential(): google api client is not connected, skipping")
      navigateNext()
    }
  }

  private fun navigateNext() {
    val nextActivity = args.nextActivity
    when {
      // Null or blank falls back to navigating back.
      !nextActivity.isNullOrBlank() -> openActivity(nextActivity)
      else -> navigateBack()
    }
  }

  private fun navigateBack(): Boolean {
    // popBackStack returns false when nothing can be popped, and navigateUp is then tried.
    return findNavController().popBackStack() || findNavController().navigateUp()
  }

  private fun openActivity(className: String) {
    Timber.v("openActivity()")

    try {
      // The activity class is loaded by name, so any lookup or start failure is only logged.
      val c = Class.forName(className)
      startActivity(Intent(requireContext(), c))
    } catch (throwable: Throwable) {
      Timber.e(throwable, "openActivity()")
    }
    // The host activity finishes even when starting the next activity failed.
    activity?.finish()
  }

  private fun resolveSaveCredentialResult(status: Status) {
    // Returns without navigating, leaving the outstanding resolution's callback to call
    // navigateNext.
    if (isResolving) {
      Timber.v("resolveResult(): already resolving")
      return
    }
    Timber.v("resolveResult(): resolving $status")

    val resolution = status.resolution
    // Set only when there is an intent to launch, so a missing resolution leaves the flag false.
    isResolving = resolution != null
    resolution?.let {
      val request = IntentSenderRequest.Builder(it).build()
      resolutionForResult.launch(request)
      // Makes the let block return a non-null value so the elvis branch runs only when resolution
      // is null.
      Unit
    }
        ?: run {
          Timber.v("resolveResult(): no resolution")
          navigateNext()
        }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Persisted so that a recreated fragment does not launch a second resolution while one is
    // pending.
    outState.putBoolean(IS_RESOLVING, isResolving)
    super.onSaveInstanceState(outState)
  }

  override fun onDestroyView() {
    // After this, binding throws, so no callback may touch views once the view is gone.
    _binding = null
    super.onDestroyView()
  }

  /**
   * A missing bundle or key yields false.
   */
  private fun getIsResolving(bundle: Bundle?) = bundle?.getBoolean(IS_RESOLVING) ?: false

  private companion object {
    const val IS_RESOLVING = "isResolving"
  }
}
