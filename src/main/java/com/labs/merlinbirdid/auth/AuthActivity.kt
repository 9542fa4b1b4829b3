/*
 * Runs a sign-in screen. The embedded authentication fragment calls attemptSignIn, and the shared
 * AuthViewModel runs the request and reports loading and a response through LiveData. This
 * activity reacts by showing a progress dialog, by alerting on failure, or, on success, by
 * recording the user and offering to save the credential with the Google credentials API. Only
 * after the save finishes, fails, is resolved or is skipped does it launch the activity whose
 * class name came in the starting intent, and then finish. The isResolving flag, kept across
 * recreation, stops a second save resolution from starting while one is pending.
 */
package com.labs.merlinbirdid.auth

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.auth.AuthViewModel.AuthenticationResponse
import com.labs.merlinbirdid.util.DialogUtils
import com.labs.merlinbirdid.util.Utilities
import timber.log.Timber

@Deprecated("replaced by fragments in edu.nornedor.birds.merlin.authentication")
class AuthActivity : AppCompatActivity(), AuthenticationFragment.AuthenticationFragmentInterface,
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    companion object {

        /**
         * Holds a fully qualified class name, which is loaded with Class.forName once sign-in
         * ends; without it the activity stays open after signing in.
         */
        const val INTENT_EXTRA_ACTIVITY_TO_START_ON_COMPLETION = "nextActivity"
        const val EXTRA_AUTH_SCREEN = "authScreen"

        private const val IS_RESOLVING = "isResolving"
        /**
         * Request code that ties the save resolution started in resolveResult to its result in
         * onActivityResult.
         */
        private const val RC_SAVE = 100

        /**
         * With nextActivity null the extra is absent, so openNextActivity does nothing after
         * authentication.
         */
        fun getAuthIntent(context: Context, nextActivity: String? = null): Intent {
            val intent = Intent(context, AuthActivity::class.java)
            intent.putExtra(INTENT_EXTRA_ACTIVITY_TO_START_ON_COMPLETION, nextActivity)
            return intent
        }
    }

    private lateinit var googleApiClient: GoogleApiClient

    /**
     * True from the moment a save resolution is launched until its result arrives; it is stored in
     * the instance state so a recreated activity does not launch another.
     */
    private var isResolving = false

    /**
     * Created on first use, so it is built only when loading starts or when onDestroy dismisses
     * it.
     */
    private val signInDialog: ProgressDialog by lazy {
        DialogUtils.makeIndeterminateProgressDialog(this, null, getString(R.string.signing_in))
    }

    private val authResponseObserver = Observer<AuthenticationResponse> { authResponse ->
        when (authResponse.success) {
            // A success goes on to save the credential; a failure shows an alert and leaves the
            // form open for another try.
            true -> onAuthSuccess(authResponse)
            false -> onAuthFailure(authResponse)
        }
    }

    /**
     * The observers are attached on first access, which onCreate makes, so loading and response
     * events from a request started before recreation still arrive.
     */
    private val authViewModel: AuthViewModel by lazy {
        ViewModelProviders.of(this).get(AuthViewModel::class.java).apply {

            loading.observe(this@AuthActivity, Observer { loading ->
                when (loading) {
                    // The guards stop a second show of a dialog that is already up, and a show on
                    // a finishing activity whose window may be going away.
                    true -> if (!signInDialog.isShowing && !isFinishing) signInDialog.show()
                    false -> signInDialog.dismiss()
                }
            })

            authResponse.observe(this@AuthActivity, authResponseObserver)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication)

        // Accessed here so the observers are attached on every creation.
        authViewModel

        // Restores the flag so a resolution that was pending before recreation is not repeated; on
        // first launch it stays false.
        savedInstanceState?.let { state ->
            isResolving = state.getBoolean(IS_RESOLVING)
        }

        // Asks the credentials API to show its save dialog when a credential is saved.
        val credentialsOptions = CredentialsOptions.Builder()
            .forceEnableSaveDialog()
            .build()

        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
        // sends connection failures to onConnectionFailed; saveCredential checks isConnected
        // because the client may not be connected yet.
        googleApiClient = GoogleApiClient.Builder(this)
            .addConnectionCallbacks(this)
            .enableAutoManage(this, 0, this)
            .addApi(Auth.CREDENTIALS_API, credentialsOptions)
            .build()

        // A deep link may carry the username to prefill
        intent.data?.let { deepLinkUri ->
            val username = deepLinkUri.getQueryParameter("id")
            (supportFragmentManager.findFragmentById(R.id.authenticationFragment) as AuthenticationFragment?)?.let { authenticationFragment ->
                username?.let {
                    // Fills the field only when the fragment is present and the link has an id
                    // query parameter.
                    authenticationFragment.setUsernameEditText(it)
                }
            }
        }
    }

    override fun attemptSignIn(username: String?, password: String?) {
        Timber.v("attemptSignIn()")

        // Null inputs become empty strings, so the view model always receives non-null values.
        authViewModel.authenticate(
            username ?: "",
            password ?: ""
        )
    }

    private fun onAuthSuccess(response: AuthenticationResponse) {
        Timber.d("onAuthSuccess()")

        // The user is stored before the save attempt, so sign-in counts even if the credential is
        // never saved.
        authViewModel.setCurrentUser(response.username, response.password)

        val credential = authViewModel.buildCredential(response.username, response.password)
        saveCredential(credential)
    }

    private fun openNextActivity(username: String = "") {
        // Does nothing when the starting intent named no next activity, which leaves this screen
        // open.
        intent.getStringExtra(INTENT_EXTRA_ACTIVITY_TO_START_ON_COMPLETION)?.let { nextActivity ->
            openActivity(nextActivity, username)
        }
    }

    private fun openActivity(className: String, username: String) {
        Timber.v("openNextActivity()")
        try {
            // A class name that cannot be loaded or started is logged and swallowed; finish still
            // runs below, so the screen closes either way.
            val c = Class.forName(className)
            val i = Intent(this, c)
            i.putExtra(EXTRA_AUTH_SCREEN, true)
            Timber.v("openNextActivity(): " + intent.extras)
            if (intent.extras != null) {
                // Copies every incoming extra, including the next-activity name, onto the new
                // intent; an incoming authScreen extra would replace the true value set above.
                i.putExtras(intent.extras!!)
            }
            startActivity(i)
        } catch (e: Throwable) {
            e.let { Timber.e(it, "openNextActivity()") }
        }

        finish()
    }

    private fun onAuthFailure(response: AuthenticationResponse) {
        Timber.d("onAuthFailure(): ${response.error}")
        // The alert leaves this activity in place so the user can retry.
        DialogUtils.alert(
            this,
            R.string.account_information_signing_in_failed_alert_title,
            response.errorMessage!!
        )
    }

    private fun saveCredential(credential: Credential) {
        if (googleApiClient.isConnected) {
            // The result callback decides what happens next: success goes straight to the next
            // activity, while any failure goes through resolveResult, which may show a system
            // dialog first.
            Auth.CredentialsApi.save(googleApiClient, credential)
                .setResultCallback(object : ResultCallback<Status> {
                    override fun onResult(status: Status) {
                        when {
                            status.isSuccess -> {
                                Timber.v("saveCredential(): credential saved")
                                openNextActivity(credential.id)
                            }
                            else -> {
                                Timber.d("saveCredential(): attempt to save credential failed => ${status.statusMessage} ${status.statusCode}")
                                resolveResult(status, RC_SAVE)
                            }
                        }
                    }
                })
        } else {
            Timber.w("saveCredential(): google api client is not connected, skipping")
            // Without a connection the save is skipped rather than waited for, so sign-in still
            // completes.
            openNextActivity()
        }
    }

    private fun resolveResult(status: Status, requestCode: Int) {
        when {
            // While a resolution is pending, its result arrives in onActivityResult, which
            // proceeds; doing nothing here avoids launching the next activity twice.
            isResolving -> Timber.v("resolveResult(): already resolving.")
            else -> {
                Timber.v("resolveResult(): resolving $status")
                when {
                    status.hasResolution() -> {
                        try {
                            // The flag is set only after the launch call returns without throwing;
                            // if sending fails, the flow continues without saving.
                            status.startResolutionForResult(this, requestCode)
                            isResolving = true
                        } catch (e: IntentSender.SendIntentException) {
                            Timber.w(e, "resolveResult(): failed to send resolution")
                            isResolving = false
                            openNextActivity()
                        }
                    }
                    else -> {
                        // A failure with no resolution simply moves on.
                        openNextActivity()
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            RC_SAVE -> {
                Timber.v("onActivityResult(): $resultCode")
                when (resultCode) {
                    RESULT_OK -> Timber.v("onActivityResult(): saved credential")
                    else -> Timber.w("onActivityResult(): failed to save credential")
                }
                // Cleared before proceeding, whether the user saved or declined, because the
                // resolution is over either way.
                isResolving = false
                openNextActivity()
            }
        }
    }

    fun onForgotUsernameLinkClick(v: View) {
        Utilities.openURL(
            if (getString(R.string.ebird_locale_code) != "zh_HK"
                && getString(R.string.ebird_locale_code) != "zh_MO"
            ) {
                getString(R.string.url_forgot_username) + getString(R.string.ebird_locale_code)
            } else {
                getString(R.string.url_forgot_username) + "zh_TW"
            },
            this
        )
    }

    fun onForgotPasswordLinkClick(v: View) {
        Utilities.openURL(
            if (getString(R.string.ebird_locale_code) != "zh_HK"
                && getString(R.string.ebird_locale_code) != "zh_MO"
            ) {
                getString(R.string.url_forgot_password) + getString(R.string.ebird_locale_code)
            } else {
                getString(R.string.url_forgot_password) + "zh_TW"
            },
            this
        )
    }

    fun onCreateAccountLinkClick(v: View) {
        Utilities.openURL(
            if (getString(R.string.ebird_locale_code) != "zh_HK"
                && getString(R.string.ebird_locale_code) != "zh_MO"
            ) {
                getString(R.string.url_create_account) + getString(R.string.ebird_locale_code)
            } else {
                getString(R.string.url_create_account) + "zh_TW"
            },
            this
        )
    }

    fun onPrivacyPolicyLinkClick(v: View) {
        Utilities.openURL(R.string.url_privacy_policy, this)
    }

    override fun onConnected(bundle: Bundle?) {
        Timber.v("onConnected()")
    }

    override fun onConnectionSuspended(cause: Int) {
        Timber.i("onConnectionSuspended(): $cause")
    }

    override fun onConnectionFailed(cr: ConnectionResult) {
        Timber.w("onConnectionFailed(): failed to connect to GoogleApiClient => $cr")
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Saves the flag so onCreate can restore it after recreation.
        savedInstanceState.putBoolean(IS_RESOLVING, isResolving)
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onDestroy() {
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        signInDialog.dismiss()
        super.onDestroy()
    }
}
