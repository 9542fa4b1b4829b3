/*
 * Reports whether a user is signed in. Each getUserState call starts a fresh query through the
 * current-user use case and posts the mapped result to a new LiveData. A missing user, or one
 * equal to the default UserData, maps to NotSignedIn. Subscriptions are kept until onCleared
 * disposes them.
 */
package edu.nornedor.birds.merlin.obs.save.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.labs.merlinbirdid.auth.UserData
import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import kotlin.properties.Delegates

class UserStateViewModel(private val getCurrentUserUseCase: GetCurrentUserUseCase) : ViewModel() {

    sealed class UserState {
        object NotSignedIn : UserState()
        object SignedIn : UserState()
    }

    private val disposables = CompositeDisposable()
    /**
     * Stores the last loaded user. The observable handler runs after each assignment and cannot
     * block it.
     */
    private var currentUser by Delegates.observable(UNKNOWN_USER) { _, old, new ->
        old == new
    }

    fun getUserState(): LiveData<UserState> {
        // Each call creates a new LiveData and a new load, so callers should keep the returned
        // instance.
        val data = MutableLiveData<UserState>()
        // postValue can be called from any thread, so the callback need not run on the main
        // thread.
        loadCurrentUser { data.postValue(it) }
        return data
    }

    private fun currentUserMaybe(): Maybe<UserData> {
        return getCurrentUserUseCase.getCurrentUser()
    }

    private fun loadCurrentUser(onSuccess: (UserState) -> Unit) {
        Timber.v("loadCurrentUser()")
        // toSingle turns an empty Maybe into UNKNOWN_USER, so "no user" maps to NotSignedIn. On
        // error, the failure is only logged and the LiveData receives no value.
        currentUserMaybe()
            .toSingle(UNKNOWN_USER)
            .doOnSuccess { currentUser = it }
            .map { if (it == UNKNOWN_USER) UserState.NotSignedIn else UserState.SignedIn }
            .subscribeBy(
                onError = { Timber.e(it) },
                onSuccess = onSuccess
            ).addTo(disposables)
    }

    override fun onCleared() {
        // Disposes pending loads so no value is posted after the ViewModel is cleared.
        disposables.clear()
        super.onCleared()
    }

    private companion object {
        /**
         * A single default instance that serves both as the fallback for an empty result and as
         * the not-signed-in marker compared with ==.
         */
        val UNKNOWN_USER = UserData()
    }

}
