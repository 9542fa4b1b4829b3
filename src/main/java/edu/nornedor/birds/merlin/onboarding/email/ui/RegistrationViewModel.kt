package edu.nornedor.birds.merlin.onboarding.email.ui

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import edu.nornedor.birds.merlin.onboarding.email.data.EmailStatus
import edu.nornedor.birds.merlin.onboarding.email.usecase.UserEmailInteractor
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

/**
 * Interacts with the [UserEmailInteractor] to manage the registration of the current User
 * via a supplied email.
 */
class RegistrationViewModel(
        private val emailInteractor: UserEmailInteractor
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Represents the state of the response to an email submission.
     */
    sealed class RegistrationStateResult {
        data class ConfirmedUser(val email: String) : RegistrationStateResult()
        data class GracePeriod(val daysRemaining: Int, val email: String) : RegistrationStateResult()
        data class LockedOut(val email: String) : RegistrationStateResult()
        data class NewUser(val email: String, val daysRemaining: Int) : RegistrationStateResult()
        object RequiresEmail : RegistrationStateResult()
        object InProgress : RegistrationStateResult()
        object Failure : RegistrationStateResult()
    }

    private val _registrationState = MutableLiveData<RegistrationStateResult>()
    val registrationState: LiveData<RegistrationStateResult> = _registrationState

    private val disposables = CompositeDisposable()

    /**
     * Ensures the [registrationState] has been updated with a valid state.
     */
    override fun onCreate(owner: LifecycleOwner) = emitRegistrationState()

    /**
     * Retrieves the current state for the local User (registered with an email address or not)
     * and posts the resulting [RegistrationStateResult] to [_registrationState].
     */
    private fun emitRegistrationState() {
        // An empty Maybe (no stored email) becomes "", which the blank check below routes to
        // RequiresEmail.
        emailInteractor.getRegisteredEmail()
                .toSingle("")
                .doOnSubscribe { _registrationState.postValue(RegistrationStateResult.InProgress) }
                .flatMap { email ->
                    when {
                        // With no stored email there is nothing to look up, so neither the stored
                        // status nor the remote source is queried.
                        email.isBlank() -> Single.just(RegistrationStateResult.RequiresEmail)
                        else -> emailInteractor.getEmailStatus().flatMap { status ->
                            if (status is EmailStatus.Confirmed) Single.just(RegistrationStateResult.ConfirmedUser(email))
                            else validateEmail(email) // check with remote source
                        }
                    }
                }
                .subscribeBy(
                        onError = {
                            Timber.w(it, "emitRegistrationState()")
                            _registrationState.postValue(RegistrationStateResult.Failure)
                        },
                        onSuccess = _registrationState::postValue
                )
                .addTo(disposables)
    }

    /**
     * Validates the provided [email] with the remote source and maps the response to a
     * [RegistrationStateResult] to indicate the state of the registration.
     */
    @VisibleForTesting
    fun validateEmail(email: String): Single<RegistrationStateResult> {
        // This only runs when JVM assertions are enabled; callers check for blank input before
        // calling.
        assert(email.isNotBlank())

        return emailInteractor.validate(email)
                .map { response ->
                    when (response.status) {
                        EmailStatus.New -> RegistrationStateResult.NewUser(email, response.daysLeft)
                        EmailStatus.Confirmed -> RegistrationStateResult.ConfirmedUser(email)
                        // A daysLeft of zero or less means the grace period has ended. For
                        // example, daysLeft 3 gives GracePeriod(3, email) and daysLeft 0 gives
                        // LockedOut.
                        EmailStatus.Unconfirmed -> if (response.daysLeft <= 0) {
                            RegistrationStateResult.LockedOut(email)
                        } else {
                            RegistrationStateResult.GracePeriod(response.daysLeft, email)
                        }
                        // An unrecognised status becomes a Failure item rather than a stream
                        // error.
                        EmailStatus.Unknown -> RegistrationStateResult.Failure
                    }
                }
    }

    /**
     * Perform any submission events (i.e. backend validation) based on the
     * [email] that was provided.
     */
    fun submitEmail(email: String): Observable<RegistrationStateResult> {
        // require throws IllegalArgumentException before any stream exists, so a blank email is
        // never turned into a Failure item.
        require(email.isNotBlank()) { "Email should not be blank" }

        // The returned stream emits InProgress first, then one result. Errors are logged and
        // replaced by Failure, so subscribers never see onError.
        return checkAlreadyConfirmed(email)
                .flatMap { confirmed ->
                    if (confirmed) Single.just(RegistrationStateResult.ConfirmedUser(email))
                    else validateEmail(email)
                }
                .toObservable()
                .startWith(RegistrationStateResult.InProgress)
                .doOnError(Timber::e)
                .onErrorReturnItem(RegistrationStateResult.Failure)
    }

    /**
     * Checks whether the current user has already registered with [email] and also confirmed it
     * with the remote source.
     */
    private fun checkAlreadyConfirmed(email: String): Single<Boolean> {
        // This is true only when the stored email equals the submitted one and is confirmed. An
        // absent stored email becomes "", which never matches a non-blank submission.
        return emailInteractor.getRegisteredEmail()
                .toSingle("")
                .flatMap { localEmail ->
                    emailInteractor.getEmailStatus().map { status ->
                        localEmail == email && status is EmailStatus.Confirmed
                    }
                }
    }

    override fun onCleared() {
        // This disposes any in-flight lookup started in onCreate, so it cannot post state after
        // the ViewModel is cleared.
        disposables.clear()
        super.onCleared()
    }
}
