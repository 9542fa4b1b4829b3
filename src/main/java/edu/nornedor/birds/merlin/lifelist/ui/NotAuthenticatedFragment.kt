package edu.nornedor.birds.merlin.lifelist.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.CredentialRequestResult
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentLifelistNotAuthenticatedBinding
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.util.Utilities

import edu.nornedor.birds.merlin.authentication.ui.AuthenticationViewModel
import edu.nornedor.birds.merlin.authentication.ui.AuthenticationViewModel.AuthenticationState

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import timber.log.Timber

/**
 * users will be brought through to this fragment when they
 * try to get at information about their life list that they can not
 * access because they are not logged into the webpage.  presented
 * with information allowing them to log in via google smartlock, or
 * to the web page for creating a new account
 */
class NotAuthenticatedFragment : Fragment() {

    // sign-in state flags, saved across configuration changes
    private var isRequestingCredential = false
    private var isResolving = false
    private var isSigningIn = false

    // view binding
    private var _binding: FragmentLifelistNotAuthenticatedBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException because _binding is null.
     */
    val binding: FragmentLifelistNotAuthenticatedBinding get() = _binding!!

    private var smartLockHelper: SmartLockHelper? = null

    // authentication view model shared with the activity
    private val authenticationViewModel: AuthenticationViewModel by sharedViewModel()

    // handler fired in case google smartlock can figure out a
    // credential for the user to log in
    private val resolutionForResult =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            Timber.v("resolutionForResult: $result")
            // Cleared before dispatching so that a later resolveResult can launch another
            // resolution, whatever the outcome.
            isResolving = false
            if (result.resultCode == Activity.RESULT_OK) {
                smartLockHelper?.onResolutionSuccess(result)
            } else {
                smartLockHelper?.onResolutionFailure()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A null bundle on first creation gives false for all three flags. Restoring them lets a
        // recreated fragment still see a request or resolution that was already in flight; the
        // request flag is cleared again when the helper starts with a new client.
        isRequestingCredential = isRequestingCredential(savedInstanceState)
        isResolving = isResolvingCredential(savedInstanceState)
        isSigningIn = isSigningIn(savedInstanceState)

        _binding = FragmentLifelistNotAuthenticatedBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new helper is created for each view. Because it observes the view lifecycle, onStart
        // builds the GoogleApiClient and onStop shuts it down.
        smartLockHelper = SmartLockHelper().also { helper ->
            viewLifecycleOwner.lifecycle.addObserver(helper)
        }

        binding.also { b ->
            b.signIn.setOnClickListener {
                smartLockHelper?.onSignInClick()
            }
            b.createAccount.setOnClickListener {
                onCreateAccountClick()
            }
        }
    }

    private fun onCloseRequest(): Boolean {
        return findNavController().popBackStack()
    }

    /**
     * fallback to manual authentication; currently does nothing.
     */
    @VisibleForTesting
    internal fun navigateAuthentication() {

    }

    private fun onCreateAccountClick() {
        val locale = LanguageManager.getAppLocaleString()
        // Hong Kong and Macau locales use the zh_TW page. Any other locale string is appended as
        // is, so "fr" gives the create-account URL followed by "fr".
        val url = if (locale == "zh_HK" || locale == "zh_MO") {
            getString(R.string.url_create_account) + "zh_TW"
        } else {
            getString(R.string.url_create_account) + locale
        }
        Utilities.openURL(url, requireContext())
        // Finishes the hosting activity once the browser has been opened, rather than returning to
        // this screen.
        getActivity()?.finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys must match the ones read back in onCreateView, or the flags restore as false.
        outState.putBoolean(IS_REQUESTING_CREDENTIAL, isRequestingCredential)
        outState.putBoolean(IS_RESOLVING_CREDENTIAL, isResolving)
        outState.putBoolean(IS_SIGNING_IN, isSigningIn)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // Removed while viewLifecycleOwner is still available, before the helper reference is
        // dropped.
        smartLockHelper?.also { helper ->
            viewLifecycleOwner.lifecycle.removeObserver(helper)
        }
        smartLockHelper = null
        _binding = null
        super.onDestroyView()
    }

    /**
     * utility to check whether our activity state indicates that we are requesting
     * a credential
     */
    private fun isRequestingCredential(bundle: Bundle?): Boolean {
        // A missing key also reads as false.
        return bundle?.getBoolean(IS_REQUESTING_CREDENTIAL) ?: false
    }

    private fun isResolvingCredential(bundle: Bundle?): Boolean {
        return bundle?.getBoolean(IS_RESOLVING_CREDENTIAL) ?: false
    }

    private fun isSigningIn(bundle: Bundle?): Boolean {
        return bundle?.getBoolean(IS_SIGNING_IN) ?: false
    }

    /**
     * Google Smartlock empowered authentication helper.  Provides the low level
     * interface to the google api to retrieve a credential from smartlock and
     * then validate it with the Merlin authentication API.
     */
    internal inner class SmartLockHelper : DefaultLifecycleObserver {

        // Google api client for CredentialsApi
        private lateinit var googleApiClient: GoogleApiClient

        // How we will be requesting credentials
        private val credentialRequest: CredentialRequest by lazy {
            // Built lazily on the first credential request and then reused.
            CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .setAccountTypes("//secure.accounts.example")
                .build()
        }

        // observer checked for responses from the authentication view model
        // after a credential is retrieved from Google Smartlock
        private val authenticationObserver =
            Observer<AuthenticationViewModel.AuthenticationState> { state ->
                if (state is AuthenticationState.Authenticated) {
                    // States not listed here are ignored.
                    onAuthenticationSuccess(state)
                } else if (state == AuthenticationState.Authenticating) {
                    onAuthenticating()
                } else if (state is AuthenticationState.Error) {
                    onAuthenticationError()
                } else if (state == AuthenticationState.NotAuthenticated) {
                    onNotAuthenticated()
                }
            }

        override fun onStart(owner: LifecycleOwner) {
            // A request made on an earlier client cannot report back to this one.
            isRequestingCredential = false
            setupGoogleApi()
        }

        override fun onStop(owner: LifecycleOwner) {
            shutDownGoogleApi()
        }

        fun onSignInClick() {
            // googleApiClient is lateinit and is first assigned in onStart, so this click must
            // come after the view has started.
            if (googleApiClient.isConnected) {
                requestCredentials()
            } else {
                Timber.w("onSignInClick(): googleApiClient not connected")
                navigateAuthentication()
            }
        }

        /**
         * initiates a request to Google SmartLock
         * for available credentials
         */
        fun requestCredentials() {
            // Prevents duplicate requests while one is pending. The flag is cleared in the
            // result callback and when the helper starts with a new client.
            if (isRequestingCredential) {
                Timber.v("requestCredentials(): already requesting credentials")
                return
            }
            isSigningIn = true
            isRequestingCredential = true

            Auth.CredentialsApi
                .request(googleApiClient, credentialRequest)
                .setResultCallback(object : ResultCallback<CredentialRequestResult> {
                    override fun onResult(credentialRequestResult: CredentialRequestResult) {
                        // Cleared first so that every branch below leaves a new request possible.
                        isRequestingCredential = false

                        val status = credentialRequestResult.status
                        if (status.isSuccess) {
                            // handle case where credential was restored
                            credentialRequestResult.credential?.run {
                                onCredentialRetrieved(this)
                            }
                        } else {
                            // resolve the status code based on other
                            // statuses
                            when (status.statusCode) {
                                // Only RESOLUTION_REQUIRED is resolved. Every other failure code
                                // falls back to authentication.
                                CommonStatusCodes.RESOLUTION_REQUIRED ->
                                    resolveResult(status)
                                else -> {
                                    // something odd has happened, try authentication
                                    navigateAuthentication()
                                }
                            }
                        }
                    }
                })
        }

        /**
         * calls the resolution for result launcher.
         * @param status result from a credential request whose result is indicating
         * we need to resolve something
         */
        private fun resolveResult(status: Status) {
            Timber.v("resolveResult(): $status")
            if (isResolving) {
                Timber.v("resolveResult(): already resolving.")
                return
            }
            // The flag is true only when there is a resolution to launch. It is reset in the
            // resolutionForResult callback.
            isResolving = status.resolution != null
            if (isResolving) {
                val resolution = status.resolution!!
                val request = IntentSenderRequest.Builder(resolution).build()
                resolutionForResult.launch(request)
            } else {
                // if we don't have a resolution it means that something is borked
                // and we should just go to authentication
                Timber.v("resolveResult(): no resolution")
                navigateAuthentication()
            }
        }

        /**
         * process a credential retrieved in response to a credentials request
         */
        private fun onCredentialRetrieved(credential: Credential) {
            Timber.v("onCredentialRetrieved(): validating credential for ${credential.id}")
            // A credential without a password is validated with an empty string. The observer is
            // bound to viewLifecycleOwner, so it stops receiving results once the view is
            // destroyed.
            authenticationViewModel.validate(credential.id, credential.password ?: ""
            ).observe(
                // bind our observer to the viewLifecycleOwner lifecycle
                viewLifecycleOwner,
                // attach observer for completion
                authenticationObserver
            )
        }

        /**
         * show toast indicating we weren't able to log the user in and let
         * them do it manually
         */
        private fun onNotAuthenticated() {
            Timber.v("onNotAuthenticated()")
            Toast.makeText(
                requireContext(),
                getString(R.string.smartlock_validation_failed), Toast.LENGTH_SHORT
            ).show()
            navigateAuthentication()
        }

        /**
         * something has gone quite wrong with authenticated.  let's try authenticating
         */
        private fun onAuthenticationError() {
            Timber.v("onAuthenticationError()")
            navigateAuthentication()
        }

        /**
         * authentication is in progress; only logged
         */
        private fun onAuthenticating() {
            Timber.v("onAuthenticating()")
        }

        /**
         * called when the resolution activity returns successfully
         */
        @VisibleForTesting
        fun onResolutionSuccess(activityResult: ActivityResult) {
            // Missing result data or a missing extra both give null, which falls back to
            // authentication.
            val credential = activityResult.data?.getParcelableExtra<Credential>(
                Credential.EXTRA_KEY
            )
            Timber.v("resolutionForResult: received credential $credential")
            if (credential == null) {
                navigateAuthentication()
            } else {
                onCredentialRetrieved(credential)
            }
        }

        /**
         * called when the resolution activity did not return successfully
         */
        fun onResolutionFailure() {
            Timber.v("onResolutionFailure()")
            Toast.makeText(
                requireContext(),
                getString(R.string.smartlock_credential_retrieval_failed), Toast.LENGTH_SHORT
            ).show()
            navigateAuthentication()
        }

        /**
         * Something was good, we logged in, let's get out of here
         */
        private fun onAuthenticationSuccess(state: AuthenticationState.Authenticated) {
            Timber.v("onAuthenticationSuccess()")

            // let's show a toast indicating success
            Toast.makeText(
                requireContext(),
                getString(R.string.logged_in_as, state.data.credential.id), Toast.LENGTH_SHORT
            ).show()

            // The result of popBackStack is ignored; if nothing can be popped, this screen stays
            // shown.
            onCloseRequest()

        }

        /**
         * create the google smartlock API
         */
        private fun setupGoogleApi() {
            // enableAutoManage ties connect and disconnect to the activity and logs connection
            // failures. The client is rebuilt on every onStart.
            googleApiClient = GoogleApiClient.Builder(requireContext())
                .enableAutoManage(requireActivity()) { connectionResult ->
                    Timber.w("googleApiClient => failed to connect ${connectionResult.errorMessage}")
                }
                .addApi(Auth.CREDENTIALS_API)
                .build()
        }

        // clean up google api state
        private fun shutDownGoogleApi() {
            // Auto-management is released before disconnecting, so the next onStart can register a
            // freshly built client with the same activity.
            googleApiClient.stopAutoManage(requireActivity())
            googleApiClient.disconnect()
        }
    }

    /**
     * Bundle keys used for the sign-in flags that are saved and restored across recreation.
     */
    private companion object {
        const val IS_REQUESTING_CREDENTIAL = "requestingCredential"
        const val IS_RESOLVING_CREDENTIAL = "resolvingCredential"
        const val IS_SIGNING_IN = "isSigningIn"
    }

}
