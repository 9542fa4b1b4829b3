/*
 * Keeps sign-in state for observers in three LiveData fields: currentUser, loading and
 * authResponse. authenticate builds a token from the trimmed username and the password, and runs
 * the use case's Single. It posts a success or failure AuthenticationResponse, and both paths
 * reset loading to false. currentUser is read from AuthManager on ON_START once this is added as a
 * lifecycle observer, and is written through the setCurrentUser, migrate and logout methods.
 * Subscriptions are collected in disposables and cleared in onCleared.
 */
package com.labs.merlinbirdid.auth

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.auth.api.credentials.Credential
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.savebird.location.usecase.GetPersonalLocationsUseCase
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

/**
 * This view model handles authentication.
 */
@Deprecated("use AuthenticationViewModel instead")
class AuthViewModel(application: Application) : AndroidViewModel(application), LifecycleObserver {

    /**
     * Carries the trimmed username and the password as entered back to the observer. errorMessage and error are set only on
     * failure, and error only for an AuthResult.Error.
     */
    data class AuthenticationResponse(val username: String,
                                      val password: String,
                                      val success: Boolean,
                                      @StringRes val errorMessage: Int? = null,
                                      val error: Throwable? = null)

    /**
     * Each authentication subscription is added here in doOnSubscribe, so onCleared can dispose
     * the ones still pending.
     */
    private val disposables = CompositeDisposable()

    /**
     * Each collaborator is built from the application on first use.
     */
    private val authManager: AuthManager by lazy { AuthManager(application) }
    private val personalLocationsUseCase: GetPersonalLocationsUseCase by lazy { GetPersonalLocationsUseCase(application) }
    private val authenticateUseCase: AuthenticateUseCaseImpl by lazy { AuthenticateUseCaseImpl(application) }

    val currentUser = MutableLiveData<UserData>()
    val loading = MutableLiveData<Boolean>()
    val authResponse = MutableLiveData<AuthenticationResponse>()

    val shouldMigrateFromAccountManager : Boolean
        get() = authManager.shouldMigrateFromAccountManager

    init {
        // Starts as not loading; authenticate sets it to true and every result path sets it back
        // to false.
        loading.postValue(false)
    }

    /**
     * Runs on each ON_START of any lifecycle this observer is added to, and posts whatever
     * AuthManager holds.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun loadCurrentUser() {
        Timber.v("loadCurrentUser()")
        val user = authManager.currentUser
        Timber.v("loadCurrentUser(): posting $user")
        currentUser.postValue(user)
    }

    fun setCurrentUser(username: String, password: String) {
        Timber.v("setCurrentUser()")
        // updateCurrentUser(username, password) returns the UserData, which the private overload
        // stores again and posts.
        authManager.updateCurrentUser(username, password).let(::setCurrentUser)
    }

    /**
     * Persists the user in AuthManager and then publishes the same object to currentUser
     * observers.
     */
    private fun setCurrentUser(user: UserData) {
        authManager.updateCurrentUser(user)
        currentUser.postValue(user)
    }

    fun logout() {
        authManager.logout()
        // Posting null tells observers that no user is signed in.
        currentUser.postValue(null)
    }

    fun authenticate(username: String, password: String) {
        loading.postValue(true)
        // The trimmed username and the password as entered are used for the token and are echoed back in the response.
        val user = username.trim()
        val pwd = password
        val authToken = AuthManager.createAuthToken(user, pwd)
        // A failing Single is logged, then wrapped as AuthResult.Error so it takes the same
        // failure path as a non-success result.
        authenticateUseCase.authenticate(authToken)
                .doOnSubscribe { disposables.add(it) }
                .doOnError { Timber.w(it) }
                .subscribeBy(
                        onError = { onAuthFailure(AuthResult.Error(it), user, pwd) },
                        onSuccess = { result ->
                            if (result is AuthResult.Success) {
                                onAuthSuccess(user, pwd)
                            } else {
                                onAuthFailure(result, user, pwd)
                            }
                        }
                )
    }

    private fun onAuthSuccess(username: String, password: String) {
        authResponse.postValue(AuthenticationResponse(username, password, true))
        loading.postValue(false)
    }

    private fun onAuthFailure(result: AuthResult, username: String, password: String) {
        // Chooses the message by result type. The username arrives trimmed, so for an AuthRejected
        // result the spaces alert depends on the password: "abc " gives the spaces message, and
        // "abc" gives the plain one.
        val message = when {
            result is AuthResult.NetworkError -> R.string.verify_internet
            result is AuthResult.AuthRejected ->
                if (password.containsLeadingOrTrailingSpaces() || username.containsLeadingOrTrailingSpaces()) {
                    R.string.account_information_signing_in_failed_with_spaces_alert_message
                } else {
                    R.string.account_information_signing_in_failed_alert_message
                }
            else -> R.string.unknown_error_occurred
        }
        // Only an Error result carries a throwable; any other result leaves error null.
        val error = (result as? AuthResult.Error)?.error
        val response = AuthenticationResponse(username, password, false, message, error)
        authResponse.postValue(response)
        loading.postValue(false)
    }

    /**
     * trim() removes any whitespace, not just spaces, so " a" (length 2, trimmed 1) and "a\t" both
     * return true.
     */
    private fun String.containsLeadingOrTrailingSpaces(): Boolean =
            trim().length < length

    fun buildCredential(username: String, password: String): Credential {
        // The username becomes the credential id and the password is attached unchanged.
        return Credential.Builder(username).setPassword(password).build()
    }

    fun setMigratedFromAccountManager() {
        authManager.setMigratedFromAccountManager()
    }

    /**
     * Stores and posts the user the same way as setCurrentUser, using the token as given instead
     * of deriving one.
     */
    fun migrateCurrentUserFromAccountManager(username: String, authToken: String) {
        UserData(username, authToken).let(::setCurrentUser)
    }

    override fun onCleared() {
        // After clear, pending authentication results no longer reach authResponse or loading.
        disposables.clear()
        super.onCleared()
    }
}
