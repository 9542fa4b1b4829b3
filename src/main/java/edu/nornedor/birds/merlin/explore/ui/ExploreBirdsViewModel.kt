/*
 * Turns explore settings and search queries into LiveData states for a bird list and for a
 * location banner. updateBirds prepares frequency data, builds request params with the cached user
 * name, then maps each page of results to a Loading or Loaded state and checks it against a count
 * of birds with insufficient frequency data. onResume refreshes the cached user name and life list
 * count, so states mapped before that refresh use a null name and a count of 0. search reads
 * currentSettings, so updateBirds must run first. All subscriptions end when onCleared clears the
 * shared composite.
 */
package edu.nornedor.birds.merlin.explore.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.InitialPagedList
import com.labs.merlinbirdid.app.explore.v2.data.InsufficientFrequencyDataException
import com.labs.merlinbirdid.auth.UserData
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase
import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.settings.FilterBy
import edu.nornedor.birds.merlin.explore.usecase.CountBirdsWithInsufficientFrequencyDataUseCase
import edu.nornedor.birds.merlin.explore.usecase.GetExploreBirdsListUseCase
import edu.nornedor.birds.merlin.explore.usecase.PrepareFrequencyDataForSettingsUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.GetLifelistCountUseCase
import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ExploreBirdsViewModel(
  private val getCurrentUserUseCase: GetCurrentUserUseCase,
  private val getCurrentLocationUseCase: GetCurrentLocationUseCase,
  private val getLifelistCountUseCase: GetLifelistCountUseCase,
  private val countInsufficientFreqDataUseCase: CountBirdsWithInsufficientFrequencyDataUseCase,
  private val getBirdsUseCase: GetExploreBirdsListUseCase,
  private val prepareFrequencyDataUseCase: PrepareFrequencyDataForSettingsUseCase
) : ViewModel(), DefaultLifecycleObserver {

  /**
   * Set only by updateBirds; reading it in search before that throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var currentSettings: ExploreBirdsSettings

  /**
   * Stays 0 until updateCachedUserData succeeds, and is 0 when the user has no name; it is copied
   * into each results data at mapping time.
   */
  private var lifeListCount: Int = 0

  private val disposables = CompositeDisposable()

  /**
   * Holds only the latest updateBirds chain, because setting a new one disposes the previous one;
   * clearing disposables in onCleared also disposes it.
   */
  private val updateBirdsSubscription = SerialDisposable().also { disposables.add(it) }

  private var userName: String? = null

  private val _uiState = MutableLiveData<ExploreBirdsUiState>()

  val uiState: LiveData<ExploreBirdsUiState> = _uiState

  private val _hereNowUiState = MutableLiveData<HereNowUiState>()

  val hereNowUiState: LiveData<HereNowUiState> = _hereNowUiState

  /**
   * Assigned by updateBirds once frequency data is ready, and by search before it loads; reading
   * it before either has run throws.
   */
  lateinit var requestParams: GetExploreBirdsListUseCase.Params

  override fun onCreate(owner: LifecycleOwner) {
    // Show loading state until data is loaded
    _uiState.postValue(ExploreBirdsUiState.Loading)
  }

  override fun onResume(owner: LifecycleOwner) {
    updateCachedUserData()
  }

  /**
   * Each call disposes the subscription of the previous call, so an older call no longer posts
   * its states.
   */
  fun updateBirds(settings: ExploreBirdsSettings) {
    // Stored before the async chain starts, so a search issued while this load is still running
    // already uses these settings.
    currentSettings = settings

    // Update Here Now state
    emitHereNowUiState(settings)

    // Prepare frequency data and then
    // load the birds and map to UiState
    prepareFrequencyDataUseCase
      .prepare(settings)
      .andThen(Single.just(GetExploreBirdsListUseCase.Params(settings, userName)))
      .doOnSuccess { params ->
        requestParams = params
      }
      .flatMapObservable { params ->
        // returns a new Observable that emits
        // for each item emitted by Observable
        getBirdsUseCase
          .getBirds(params)
      }
      .map<ExploreBirdsUiState> { response ->
        ExploreBirdsUiState.Loaded(toExploreBirdsResultsData(response))
      }
      // start with loading-state
      .startWith(ExploreBirdsUiState.Loading)
      // the placeholder list emitted before the first page is loaded is not passed on
      .filter { !it.isPlaceholder() }
      .doOnNext(_uiState::postValue)
      .flatMapSingle { state ->
        hasEnoughFrequencyData(settings, state)
      }
      .doOnNext { enoughData ->
        // Display an error when Frequency Data
        // is estimated to be insufficient
        if (!enoughData) {
          // Posted after the Loaded state of the same page, so it replaces that list on screen.
          _uiState.postValue(ExploreBirdsUiState.Error(InsufficientFrequencyDataException()))
        }
      }
      .subscribeOn(Schedulers.io())
      .subscribeBy(
        onError = { throwable ->
          Timber.e(throwable, "updateBirds()")
          _uiState.postValue(ExploreBirdsUiState.Error(throwable))
        }
      )
      .let { updateBirdsSubscription.set(it) }
  }

  private fun hasEnoughFrequencyData(
    settings: ExploreBirdsSettings,
    uiState: ExploreBirdsUiState
  ): Single<Boolean> {
    // This also runs for the Loading state, where the result is always true because only Loaded
    // states are compared.
    return countInsufficientFreqDataUseCase.getCount(settings, userName).map { insufficientFreqDataCount ->
      var enough = true

      if (uiState is ExploreBirdsUiState.Loaded) {
        Timber.v("hasEnoughFrequencyData(): " + uiState.resultsData.totalCount + " " + insufficientFreqDataCount)
        // For example, totalCount 30 with 30 insufficient gives false and 29 gives true; a
        // totalCount of 0 always gives true, so an empty result is never an error.
        if (uiState.resultsData.totalCount != 0 && uiState.resultsData.totalCount <= insufficientFreqDataCount) {
          enough = false
        }
      }

      enough
    }
  }

  /**
   * Uses lifeListCount as cached at the moment each response is mapped.
   */
  private fun toExploreBirdsResultsData(response: GetExploreBirdsListUseCase.Response): ExploreBirdsResultsData {
    return ExploreBirdsResultsData(
      response.birds,
      response.birdCount,
      lifeListCount,
      response.fastScroll
    )
  }

  private fun updateCachedUserData() {
    // The name is cached before the count request, so a failed count still keeps the new name.
    // Errors are logged and otherwise ignored.
    getCurrentUser()
      .doOnSuccess { user ->
        userName = user.username
      }
      .flatMap { user ->
        user.username
          ?.let { userName ->
            getLifelistCountUseCase.getLifelistCount(userName)
          }
          ?: Single.just(0)
      }
      .doOnSuccess { count ->
        lifeListCount = count
      }
      .doOnError { Timber.w(it) }
      .ignoreElement()
      .subscribe()
      .addTo(disposables)
  }

  fun search(query: String) {
    Timber.v("search(): " + query)
    val params: GetExploreBirdsListUseCase.Params

    // The query runs with the settings and user name from the latest updateBirds call. No
    // frequency check follows.
    currentSettings.let {
      params = GetExploreBirdsListUseCase.Params(it, userName)
    }

    requestParams = params

    // This subscription goes into the shared composite, not into updateBirdsSubscription. A later
    // updateBirds or search therefore does not dispose it, and it can keep posting states until it
    // ends or onCleared runs.
    getBirdsUseCase
      .search(query, params)
      .map<ExploreBirdsUiState> { response ->
        ExploreBirdsUiState.Loaded(toExploreBirdsResultsData(response))
      }
      // start with loading-state
      .startWith(ExploreBirdsUiState.Loading)
      // the placeholder list emitted before the first page is loaded is not passed on
      .filter { !it.isPlaceholder() }
      .doOnNext(_uiState::postValue)
      .subscribeOn(Schedulers.io())
      .subscribeBy(
        onError = { throwable ->
          Timber.e(throwable, "updateBirds()")
          _uiState.postValue(ExploreBirdsUiState.Error(throwable))
        }
      )
      .addTo(disposables)
  }

  /**
   * Only a Loaded state whose paged list is the paging library's InitialPagedList counts; Loading
   * and Error never do.
   */
  private fun ExploreBirdsUiState.isPlaceholder() =
    this is ExploreBirdsUiState.Loaded && resultsData.pagedList is InitialPagedList<*, *>

  private fun emitHereNowUiState(settings: ExploreBirdsSettings) {
    // Emits Show() at once, then Show with the location. If the lookup ends without a value or
    // fails, it emits Hide instead.
    val hereNow = getCurrentLocationUseCase
      .getCurrentLocation()
      .map { HereNowUiState.Show(it) as HereNowUiState }
      .defaultIfEmpty(HereNowUiState.Hide)
      .toObservable()
      .onErrorReturnItem(HereNowUiState.Hide)
      .startWith(HereNowUiState.Show())

    // Each call with Likely adds another subscription to the composite. Packs posts Hide without
    // any location lookup.
    when (settings.filter) {
      FilterBy.Likely -> hereNow
        .subscribeBy(
          onError = {
            Timber.e(it)
          },
          onNext = {
            _hereNowUiState.postValue(it)
          }
        )
        .addTo(disposables)
      FilterBy.Packs -> _hereNowUiState.postValue(HereNowUiState.Hide)
    }
  }

  /**
   * When the use case ends without a user, a default UserData stands in, and its name leads to a
   * life list count of 0 when it is null.
   */
  private fun getCurrentUser() = getCurrentUserUseCase
    .getCurrentUser()
    .toSingle(UserData())

  override fun onCleared() {
    super.onCleared()
    // This also disposes updateBirdsSubscription, because it was added to the composite when it
    // was created.
    disposables.clear()
  }
}
