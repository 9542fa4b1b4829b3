/*
 * Exposes the user's life-list count and a paged stream of suggestions for a location, and reloads
 * both each time the observed lifecycle starts. Each assignment to location cancels any pending
 * location lookup and posts the value into _location. The data property switch-maps every such
 * post into a new getSuggestions call, using the pageCount read at that moment. Paging forward or
 * retrying therefore works by changing pageCount or reassigning a copy of the location. Both Rx
 * subscriptions are kept in fields, so a reload replaces the previous one and onCleared disposes
 * them.
 */
package edu.nornedor.birds.merlin.lifelist.suggestions.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.toLiveData
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase

import edu.nornedor.birds.merlin.lifelist.suggestions.data.Suggestion
import edu.nornedor.birds.merlin.lifelist.suggestions.usecase.GetLifeListSuggestionsUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.GetLifelistCountUseCase

import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import kotlin.properties.Delegates

import timber.log.Timber

class LifeListSuggestionsViewModel(
  private val getCurrentLocationUseCase: GetCurrentLocationUseCase,
  private val getLifelistCountUseCase: GetLifelistCountUseCase,
  private val getLifeListSuggestionsUseCase: GetLifeListSuggestionsUseCase
) : ViewModel(), DefaultLifecycleObserver {

  private var lifeListCountDisposable: Disposable? = null
  private var locationDisposable: Disposable? = null

  private val _location: MutableLiveData<MerlinLocation?> = MutableLiveData()

  private val _lifeListCount = MutableLiveData<Int>()
  val lifeListCount: LiveData<Int> = _lifeListCount

  /**
   * A copy is posted even when it equals the old value, because MutableLiveData emits every post;
   * this is what lets a reassignment start a fresh request.
   */
  var location: MerlinLocation? by Delegates.observable(null) { _, _, newValue ->
    locationDisposable?.dispose()
    _location.postValue(newValue)
  }

  private var pageCount: Int = 1

  override fun onStart(owner: LifecycleOwner) {
    loadData()
  }

  fun loadData(retry: Boolean = false) {
    loadLifeListCount()
    if (location == null) {
      // Paging restarts at page 1 only when the location must be looked up again; a retry with a
      // known location keeps the current page count.
      pageCount = 1
      loadCurrentLocation()
    } else if (retry) {
      // Re-emit a copy of the location so the suggestions are requested again
      location = location?.copy()
    }
  }

  fun changeToCurrentLocation() {
    loadCurrentLocation()
  }

  /**
   * Paged stream of suggestions for the current [location].
   *
   * To load the next page of suggestions, call [loadMoreSuggestions].
   */
  val data: LiveData<PagingData<Suggestion>> =
    _location.switchMap { location ->
      getLifeListSuggestionsUseCase.getSuggestions(location, pageCount).toLiveData()
    }
      .cachedIn(this)

  private fun loadLifeListCount() {
    lifeListCountDisposable?.dispose()
    lifeListCountDisposable = getLifelistCountUseCase.getLifelistCount()
      .subscribeBy(
        onSuccess = { _lifeListCount.postValue(it) },
        onError = { Timber.e(it) }
      )
  }

  private fun loadCurrentLocation() {
    locationDisposable?.dispose()
    // onErrorComplete turns a failed lookup into completion, so an error sets location to null and
    // the next loadData tries the lookup again.
    locationDisposable = getCurrentLocationUseCase.getCurrentLocation()
      .doOnError { Timber.w(it) }
      .onErrorComplete()
      .subscribeBy(
        onSuccess = { location = it },
        onComplete = { location = null }
      )
  }

  fun loadMoreSuggestions() {
    // This is incremented before the reassignment, so the new request reads the new value; for
    // example, the first call moves from page 1 to page 2.
    ++pageCount
    // Re-emit a copy of the location so the suggestions are requested again
    location = location?.copy()
  }

  override fun onCleared() {
    lifeListCountDisposable?.dispose()
    locationDisposable?.dispose()
    super.onCleared()
  }
}
