package edu.nornedor.birds.merlin.authentication.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.auth.api.credentials.Credential
import com.labs.merlinbirdid.auth.AuthManager
import com.labs.merlinbirdid.auth.AuthResult
import com.labs.merlinbirdid.auth.AuthenticateUseCase
import com.labs.merlinbirdid.auth.UserData
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.UpdateBirdOfTheDayObservationsUseCase
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.time.LocalDate
import java.util.concurrent.TimeUnit

/**
 * The ViewModel for managing authentication state.
 *
 * Interactions with online services use asynchronous RxJava observables. Their
 * disposables are cleared when the ViewModel is cleared.
 */
class AuthenticationViewModel(
    app: Application,
    private val authenticateUseCase: AuthenticateUseCase,
    private val updateBirdOfTheDayObservationsUseCase: UpdateBirdOfTheDayObservationsUseCase,
) : AndroidViewModel(app),
    DefaultLifecycleObserver {
    private val disposables: CompositeDisposable = CompositeDisposable()
    private val authManager: AuthManager by lazy {
        AuthManager(getApplication())
    }

    private val _authentication = MutableLiveData<AuthenticationState>()
    val authentication: LiveData<AuthenticationState> = _authentication

    private val _currentUser = MutableLiveData<UserData>()
    val currentUser: LiveData<UserData> = _currentUser

    /**
     * Attempt to authenticate the user and publish the result through [authentication].
     */
    fun authenticate(
        username: String,
        password: String,
    ) {
        authenticate(username, password, ::onAuthenticationResult)
    }

    /**
     * Attempt to authenticate the user, and return back a LiveData object as the
     * result, in addition to publishing it through [authentication].
     */
    fun validate(
        username: String,
        password: String,
    ): LiveData<AuthenticationState> {
        val result = MutableLiveData<AuthenticationState>()
        // The shared state is updated before this call's own LiveData is posted, so callers see
        // the current user already set. Callbacks run on an io thread, hence postValue.
        authenticate(username, password) { authState ->
            onAuthenticationResult(authState)
            result.postValue(authState)
        }

        return result
    }

    private fun authenticate(
        username: String,
        password: String,
        onResult: (AuthenticationState) -> Unit,
    ) {
        // The trimmed username and the password as entered are used for both the token and the
        // saved credential, so the two always match.
        val adjUsername = username.trim()
        val adjPassword = password

        val token = AuthManager.createAuthToken(adjUsername, adjPassword)

        // The call is cut off after 30 seconds. A timeout or any other failure becomes Error
        // through onErrorReturnItem, so onError is only reached by exceptions thrown in onResult.
        val authResultObservable =
            authenticateUseCase
                .authenticate(token)
                .timeout(AUTH_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .map { result ->
                    when (result) {
                        is AuthResult.Success -> {
                            val credential = buildCredential(adjUsername, adjPassword)
                            AuthenticationState.Authenticated(AuthData(credential))
                        }

                        is AuthResult.AuthRejected -> AuthenticationState.NotAuthenticated

                        else -> AuthenticationState.Error()
                    }
                }
                .onErrorReturnItem(AuthenticationState.Error())
                .subscribeOn(Schedulers.io())
                .toObservable()

        // Observers always see Authenticating first, then exactly one result, because errors are
        // turned into Error items above.
        authResultObservable
            .startWith(AuthenticationState.Authenticating)
            .subscribeBy(onError = Timber::e, onNext = onResult)
            .addTo(disposables)
    }

    private fun updateObservations() {
        val today = LocalDate.now()
        updateBirdOfTheDayObservationsUseCase
            .updateBirdOfTheDayObservations(today)
            .subscribeBy(
                onError = Timber::e,
                onComplete = { Timber.v("checked Bird of the Day observation") },
            )
            .addTo(disposables)
    }

    /**
     * Once the user has been authenticated, update the current user from the
     * credential and refresh the Bird of the Day observations.
     */
    internal fun onAuthenticationResult(result: AuthenticationState) {
        // The current user is posted before the authentication state, and observations are only
        // refreshed after a successful sign-in.
        if (result is AuthenticationState.Authenticated) {
            Timber.v("onAuthenticationResult(): ${result.data.credential}")

            val id = result.data.credential.id
            // The credential's password may be null; an empty string is passed instead.
            val password = result.data.credential.password.orEmpty()

            val user = authManager.updateCurrentUser(id, password)
            _currentUser.postValue(user)

            updateObservations()
        }

        _authentication.postValue(result)
    }

    /**
     * Log the user out and reset the authentication state and current user.
     */
    fun logout() {
        authManager.logout()

        _authentication.postValue(AuthenticationState.NotAuthenticated)
        // The user is reset to an empty UserData rather than null, so observers always get a
        // non-null value.
        _currentUser.postValue(UNKNOWN_USER)
    }

    private fun buildCredential(
        username: String,
        password: String,
    ): Credential {
        return Credential.Builder(username).setPassword(password).build()
    }

    override fun onCleared() {
        // clear() disposes pending calls but leaves the container usable. Results that arrive
        // after this are dropped.
        disposables.clear()
        super.onCleared()
    }

    /**
     * The states of authentication.
     */
    sealed class AuthenticationState {
        object NotAuthenticated : AuthenticationState()

        data class Authenticated(
            val data: AuthData,
        ) : AuthenticationState()

        object Authenticating : AuthenticationState()

        data class Error(val message: String? = null) : AuthenticationState()
    }

    data class AuthData(
        val credential: Credential,
    )

    private companion object {
        private val UNKNOWN_USER = UserData()

        @Deprecated("AUTH_TIMEOUT_SECONDS is deprecated")
        const val AUTH_TIMEOUT_SECONDS = 30L
    }
}
