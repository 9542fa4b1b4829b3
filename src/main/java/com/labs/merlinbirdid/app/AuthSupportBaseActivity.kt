package com.labs.merlinbirdid.app

import android.accounts.AccountManager
import android.content.IntentSender
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.CredentialRequestResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import com.labs.merlinbirdid.auth.AuthViewModel
import com.labs.merlinbirdid.auth.UserData
import com.labs.merlinbirdid.auth.ebird.UserMigrationSupport
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.CreateAccountHelper
import com.labs.merlinbirdid.util.IntentFactory
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

@Deprecated("replaced by fragments in edu.nornedor.birds.merlin.authentication")
abstract class AuthSupportBaseActivity : AppCompatActivity(), GoogleApiClient.ConnectionCallbacks,
  GoogleApiClient.OnConnectionFailedListener {
  /**
   * The view model is scoped to this activity and survives configuration changes.
   */
  protected val authViewModel by viewModels<AuthViewModel>()

  /**
   * The user name and authentication number for the current user. Will be null if the user is not logged in.
   */
  protected var currentUser: UserData? = null
  private var currentCredential: Credential? = null
  protected var isSigningIn = false
  private var isGoogleClientConnected = false
  private lateinit var googleApiClient: GoogleApiClient
  private var isRequestingCredential = false
  private var isResolving = false
  private val credentialRequest = CredentialRequest.Builder()
    .setPasswordLoginSupported(true)
    .setAccountTypes("//secure.example")
    .build()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Restoring the resolving flag after recreation keeps an in-flight SmartLock resolution from
    // being started twice, because resolveResult returns early while it is set. A pending
    // credential request reports back to the old instance only, so that flag starts cleared here.
    savedInstanceState?.let { state ->
      isRequestingCredential = false
      isResolving = state.getBoolean(IS_RESOLVING_CREDENTIAL)
      isSigningIn = state.getBoolean(IS_SIGNING_IN)
    }

    // enableAutoManage ties connect and disconnect to this activity's lifecycle. Connection state
    // then arrives through the callbacks below and is tracked in isGoogleClientConnected.
    googleApiClient = GoogleApiClient.Builder(this)
      .addConnectionCallbacks(this)
      .enableAutoManage(this, GOOGLE_API_CLIENT_ID, this)
      .addApi(Auth.CREDENTIALS_API)
      .build()

    authViewModel.currentUser.observe(this, currentUserObserver)
    lifecycle.addObserver(authViewModel)

    if (authViewModel.shouldMigrateFromAccountManager) {
      // The flag is set before migrating, so migration is attempted at most once even if no token
      // is obtained.
      authViewModel.setMigratedFromAccountManager()
      migrateCurrentAccountFromAccountManager()
    }
  }

  /**
   * This is empty when no user is logged in, never null.
   */
  protected val currentUserName: String
    get() = currentUser?.username.orEmpty()

  protected val currentUserAuthToken: String
    get() = currentUser?.authToken.orEmpty()

  private fun onCurrentCredentialRefused() {
    Timber.v("onExistingCredentialRefused()")

    currentCredential?.let { credential ->
      CreateAccountHelper.showToastLoginFailed(credential.id, this)
    }

    // The refused credential is removed from SmartLock, and the auth screen opens over this
    // activity without finishing it.
    deleteUser()
    openAuthScreen(null, false)
  }

  private fun onCurrentCredentialAccepted() {
    Timber.v("onExistingCredentialValid()")

    currentCredential?.let { onAuthenticationSuccess(it) }
  }

  protected open fun onCurrentUserChanged() {
    Timber.d("onCurrentUserChanged()")

    // A blank token, including when there is no user, counts as failure.
    val hasAuthToken = currentUserAuthToken.isNotBlank()
    if (hasAuthToken) {
      onAuthTokenAvailable()
      AppTracking.logCurrentUser(currentUser?.username)
    } else if (!hasAuthToken) {
      onAuthTokenFailed()
      AppTracking.logCurrentUser(null)
    }
  }

  protected open fun onAuthTokenFailed() {
    isSigningIn = false
  }

  protected open fun onAuthTokenAvailable() {
    Timber.v("onAuthTokenAvailable()")

    isSigningIn = false
  }

  fun requestCredentials() {
    Timber.v("requestCredentials()")

    if (isRequestingCredential) {
      Timber.v("requestCredentials(): already requesting credentials")
      return
    }

    if (!isGoogleClientConnected) {
      CreateAccountHelper.displayAlertLoginUnavailable(this)
    } else {
      // we need to retrieve a credential to exchange it for an auth token. Ensures that this call can only be made once
      isSigningIn = true
      isRequestingCredential = true
      Auth.CredentialsApi
        .request(googleApiClient, credentialRequest)
        .setResultCallback(object : ResultCallback<CredentialRequestResult> {
          override fun onResult(credentialRequestResult: CredentialRequestResult) {
            // Cleared before any branch runs, so every outcome (success, resolution or auth
            // screen) allows a later request.
            isRequestingCredential = false
            val status = credentialRequestResult.status

            if (credentialRequestResult.status.isSuccess) {
              // A successful status with a null credential does nothing more, and isSigningIn
              // stays true.
              credentialRequestResult.credential?.let { onCredentialRetrieved(it) }
            } else {
              // successful call but can't read the credential from SmartLock. It could be that
              // the resolution is needed or it isn't available
              if (status.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
                // Prompt the user. On passing, onActivityResult is called with RC_READ:
                // if resultCode = user ok -> success(credential), else failure
                resolveResult(status, RC_READ)
              } else {
                openAuthScreen()
              }
            }
          }
        })
    }
  }

  protected open fun getNextActivityExtras(): Bundle? = null

  protected abstract fun getNextActivityAfterLogin(): String

  /**
   * Open the Sign In/Register user screen to login or create an account
   *
   * @param deepLinkUri Optional Uri to the original target destination.
   * @param finish true to finish this activity. Pass false only if the calling activity should remain open under the login screen.
   */
  protected open fun openAuthScreen(deepLinkUri: Uri? = null, finish: Boolean = true) {
    // The auth screen gets the subclass's next activity and extras so it can continue there after
    // login.
    startActivity(IntentFactory.getAuthScreenIntent(deepLinkUri, getNextActivityAfterLogin(), getNextActivityExtras(),this))

    if (finish) finish()

    AppTracking.onOpenSignIn(deepLinkUri)
  }

  private fun onCredentialRetrieved(credential: Credential) {
    // having the credential doesn't mean the user is authenticated. We still have to test the auth token.
    Timber.v("onCredentialRetrieved(): got credential, let's validate it")
    currentCredential = credential

    authViewModel.let { viewModel ->
      // register for the validation event and perform the request
      viewModel.authResponse.observe(this, authResponseObserver)
      // The observer is registered before the request is made, so the response reaches
      // authResponseObserver.
      viewModel.authenticate(credential.id, credential.password ?: "")
    }
  }

  /**
   * Called back when [AuthViewModel] has established that [credential] was successful. This is after a check at the
   * server for an authentication token
   */
  protected open fun onAuthenticationSuccess(credential: Credential) {
    Timber.v("onAuthenticationSuccess()")

    val validatedUsername = credential.id
    // A null password becomes an empty string. The credential's password field is stored as the
    // auth token.
    val authToken = StringUtils.defaultString(credential.password)
    authViewModel.setCurrentUser(validatedUsername, authToken)
    CreateAccountHelper.showToastLoggedIn(validatedUsername, this)
  }

  private fun resolveResult(status: Status, requestCode: Int) {
    if (isResolving) {
      Timber.v("resolveResult(): already resolving.")
      return
    }

    Timber.v("resolveResult(): %s", status)
    if (status.hasResolution()) {
      Timber.v("resolveResult(): %s resolving", status)
      try {
        // isResolving is set only after the resolution intent has launched. If sending fails it
        // stays false, so a later call can try again.
        status.startResolutionForResult(this, requestCode)
        isResolving = true
      } catch (e: IntentSender.SendIntentException) {
        Timber.w(e, "resolveResult(): failed to send resolution")
        isResolving = false
      }
    } else {
      Timber.w("resolveResult(): no resolution available")
      isResolving = false
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    Timber.v("onActivityResult(): $resultCode - data = $data")

    super.onActivityResult(requestCode, resultCode, data)

    if (requestCode == RC_READ) {
      when {
        // RESULT_OK without a Credential extra does nothing, with no validation and no auth
        // screen.
        resultCode == AppCompatActivity.RESULT_OK -> data?.getParcelableExtra<Credential>("com.google.android.gms.credentials.Credential")?.let {
          // success but the next step is what matters
          onCredentialRetrieved(it)
        }
        else -> {
          // prompt the user to manually login
          Timber.w("onActivityResult(): Credential Read: NOT OK")
          openAuthScreen()
        }
      }

      // Reset for both OK and cancelled results, so the next RC_READ resolution is not blocked.
      isResolving = false
    }
  }

  /**
   * Take the first eBird account from the account manager and migrate it with its authentication token.
   */
  @Suppress("DEPRECATION")
  private fun migrateCurrentAccountFromAccountManager() {
    Timber.v("migrateCurrentAccountFromAccountManager()")

    val activity = this
    val userManagementSupport = UserMigrationSupport(activity)
    // Only the first eBird account is migrated. With no accounts this is a no-op.
    userManagementSupport.getAllEBirdAccounts().getOrNull(0)?.let { account ->
      Timber.v("migrateCurrentAccountFromAccountManager(): migrating ${account.name}")
      userManagementSupport.getAuthToken(account, activity) { future ->
        if (future.isDone) {
          // Any failure reading the future's result is logged and yields null, so no user is
          // migrated.
          val authToken = try {
            future.result.getString(AccountManager.KEY_AUTHTOKEN)
          } catch (e: Exception) {
            Timber.i(e, "migrateCurrentAccountFromAccountManager()")
            null
          }
          if (authToken != null) {
            Timber.v("migrateCurrentAccountFromAccountManager(): got auth token for ${account.name}")
            authViewModel.migrateCurrentUserFromAccountManager(account.name, authToken)
          }
        }
      }
    }
  }

  /**
   * Queue a request to delete the credential associated to this account from the system's SmartLock
   */
  private fun deleteUser() {
    Timber.v("deleteUser()")

    // Deletion is skipped silently when the client is not connected.
    currentCredential?.let { credential ->
      if (googleApiClient.isConnected) Auth.CredentialsApi.delete(googleApiClient, credential)
    }
  }

  /**
   * Clear all information about the current user.
   *
   * @param deleteCredential True to delete the email-token pair from the SmartLock
   */
  protected open fun logout(deleteCredential: Boolean) {
    Timber.v("logout(): deleteCredential = %s", deleteCredential)

    // remove the user info from the hosting activity
    if (deleteCredential) deleteUser()
    currentCredential = null
    authViewModel.logout()

    // sign out of Google to avoid retrieving credentials when a request is made
    if (googleApiClient.isConnected) Auth.CredentialsApi.disableAutoSignIn(googleApiClient)

    CreateAccountHelper.showToastLoggedOut(this)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // These keys must match the ones read back in onCreate.
    outState.putBoolean(IS_REQUESTING_CREDENTIAL, isRequestingCredential)
    outState.putBoolean(IS_RESOLVING_CREDENTIAL, isResolving)
    outState.putBoolean(IS_SIGNING_IN, isSigningIn)

    super.onSaveInstanceState(outState)
  }

  override fun onConnected(bundle: Bundle?) {
    isGoogleClientConnected = true
  }

  override fun onConnectionSuspended(cause: Int) {
    isGoogleClientConnected = false
  }

  override fun onConnectionFailed(connectionResult: ConnectionResult) {
    isGoogleClientConnected = false
  }

  override fun onDestroy() {
    super.onDestroy()
    // Balances the addObserver call in onCreate.
    lifecycle.removeObserver(authViewModel)
  }

  /**
   * Both observers are created at construction, before onCreate registers them.
   */
  private val currentUserObserver = Observer<UserData?> {
    currentUser = it
    onCurrentUserChanged()
  }

  private val authResponseObserver = Observer<AuthViewModel.AuthenticationResponse> {
    Timber.v("authResponseObserver => $currentCredential - $it")
    if (it.success) {
      onCurrentCredentialAccepted()
    } else {
      onCurrentCredentialRefused()
    }
  }

  companion object {
    private const val GOOGLE_API_CLIENT_ID = 100
    private const val IS_REQUESTING_CREDENTIAL = "requestingCredential"
    private const val IS_RESOLVING_CREDENTIAL = "resolvingCredential"
    private const val IS_SIGNING_IN = "isSigningIn"
    /**
     * This request code marks results from the SmartLock credential-read resolution in
     * onActivityResult.
     */
    private const val RC_READ = 111
  }
}
