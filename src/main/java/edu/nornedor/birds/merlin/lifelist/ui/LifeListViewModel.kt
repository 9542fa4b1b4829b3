/*
 * Exposes the user's life list and search results to the UI as LiveData, fed by RxJava streams
 * from use cases. Each load or search first resolves the current user, builds a request for that
 * user, stores it in a public field and posts every emitted state to the matching LiveData. The
 * two streams each sit in a SerialDisposable, so a new call disposes the previous one. All
 * subscriptions belong to one CompositeDisposable that is cleared in onCleared. A change of the
 * resolved user starts a refreshing reload.
 */
package edu.nornedor.birds.merlin.lifelist.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.labs.merlinbirdid.auth.UserData
import edu.nornedor.birds.merlin.usecase.lifelist.GetLifeListUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.SearchLifeListUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.ShowLifeListModalUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.data.LifeListLoadState
import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlin.properties.Delegates
import timber.log.Timber

class LifeListViewModel(
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val getLifeListUseCase: GetLifeListUseCase,
    private val searchLifeListUseCase: SearchLifeListUseCase,
    private val showLifeListModalUseCase: ShowLifeListModalUseCase
) : ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * Setting a new subscription here disposes the one it replaces, so only the latest life-list
     * load posts to _lifelist.
     */
    private val lifelistSubscription = SerialDisposable().also { disposables.add(it) }
    private val searchSubscription = SerialDisposable().also { disposables.add(it) }
    /**
     * Stays null until a load resolves a user; it is assigned just before the use case is called.
     */
    var lifelistRequest: GetLifeListUseCase.Request? = null
    var lifelistSearchRequest: SearchLifeListUseCase.Request? = null

    sealed class UserState {
        object SignedIn : UserState()
        object NotSignedIn : UserState()
    }

    private val _lifelist = MutableLiveData<LifeListLoadState>()
    val lifelist: LiveData<LifeListLoadState>
        get() = _lifelist
    private val _searchResults = MutableLiveData<LifeListLoadState>()
    val searchResults: LiveData<LifeListLoadState>
        get() = _searchResults

    // Reloads the life list whenever the signed-in user changes
    private var currentUser: UserData by Delegates.observable(UNKNOWN_USER) { _, old, new ->
        if (old != new) loadLifeList(true)
    }

    /**
     * Each call returns a new LiveData, filled once and asynchronously through postValue, so
     * callers must observe the instance they get back.
     */
    fun getUserState(): LiveData<UserState> {
        val data = MutableLiveData<UserState>()
        loadCurrentUser {
            data.postValue(it)
        }
        return data
    }

    /**
     * toSingle() without a default turns an empty Maybe, meaning no current user, into a
     * NoSuchElementException error, so that case posts Failed.
     */
    fun loadLifeList(refresh: Boolean = false) {
        Timber.v("loadLifeList(): $refresh")
        currentUserMaybe()
            .toSingle()
            .map { GetLifeListUseCase.Request(it, refresh = refresh) }
            .flatMapObservable {
                lifelistRequest = it
                getLifeListUseCase.getLifeList(it)
            }
            .subscribeBy(onError = {
                Timber.e(it, "loadLifeList()")
                _lifelist.postValue(LifeListLoadState.Failed(it))
            }, onNext = {
                _lifelist.postValue(it.toLifeListLoadState())
            }).let { lifelistSubscription.set(it) }
    }

    /**
     * startWith makes Loading the first value posted, before the single Loaded result or a Failed
     * on error.
     */
    fun search(query: String) {
        Timber.v("search(): $query")
        currentUserMaybe()
            .toSingle()
            .map { SearchLifeListUseCase.Request(it, query) }
            .flatMap {
                lifelistSearchRequest = it
                Timber.v("search(): $it")
                searchLifeListUseCase.search(it)
            }
            .map { pagedList ->
                Timber.v("search(): got pagedList with ${pagedList.size} elements")
                // The cast widens Loaded to LifeListLoadState so that startWith can prepend a
                // Loading of the same type.
                LifeListLoadState.Loaded(pagedList) as LifeListLoadState
            }
            .toObservable()
            .startWith(LifeListLoadState.Loading())
            .doOnNext { Timber.v("search(): $it") }
            .subscribeBy(onError = {
                Timber.e(it, "search(): $query")
                _searchResults.postValue(LifeListLoadState.Failed(it))
            }, onNext = _searchResults::postValue)
            .let { searchSubscription.set(it) }
    }

    private fun currentUserMaybe(): Maybe<UserData> =
        getCurrentUserUseCase.getCurrentUser()

    /**
     * Maps each use-case state to its UI counterpart; Loading keeps its cache.
     */
    private fun GetLifeListUseCase.GetLifeListState.toLifeListLoadState(): LifeListLoadState =
        when (this) {
            is GetLifeListUseCase.GetLifeListState.Loaded -> LifeListLoadState.Loaded(lifelist)
            is GetLifeListUseCase.GetLifeListState.Failed -> LifeListLoadState.Failed(error)
            is GetLifeListUseCase.GetLifeListState.Loading -> LifeListLoadState.Loading(cache)
        }

    /**
     * toSingle(UNKNOWN_USER) maps an empty Maybe to the placeholder, so a signed-out user yields
     * NotSignedIn instead of an error. Setting currentUser before the map may start
     * loadLifeList(true). For example, on the first call with a real user, old is UNKNOWN_USER and
     * new differs, so a reload runs.
     */
    private fun loadCurrentUser(onSuccess: (UserState) -> Unit) {
        Timber.v("loadCurrentUser()")
        currentUserMaybe()
            .toSingle(UNKNOWN_USER)
            .doOnSuccess { currentUser = it }
            .map { user ->
                if (user == UNKNOWN_USER) UserState.NotSignedIn else UserState.SignedIn
            }
            .subscribeBy(onError = { Timber.e(it) }, onSuccess = onSuccess)
            .addTo(disposables)
    }

    fun isIntroAlreadyDisplayed() = showLifeListModalUseCase.lifeListModalAlreadyDisplayed

    fun setIntroDisplayed() { showLifeListModalUseCase.lifeListModalAlreadyDisplayed = true }

    override fun onCleared() {
        // clear() also disposes both SerialDisposables, stopping any pending load or search.
        disposables.clear()
        super.onCleared()
    }

    companion object {
        /**
         * This shared placeholder is both currentUser's initial value and the fallback for no
         * user, so comparisons against it decide NotSignedIn.
         */
        private val UNKNOWN_USER = UserData()
    }
}
