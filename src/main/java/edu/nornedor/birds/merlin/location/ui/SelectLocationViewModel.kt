/*
 * Backs a location picker screen with the device's current location, the saved recent locations,
 * address search and the user's pick. The current-location lookup starts on construction and posts
 * to currentLocation. A pick is emitted through selectedLocation and then stored in the
 * repository, whose saved list feeds recent. All Rx subscriptions share one CompositeDisposable,
 * which is cleared when the ViewModel is cleared.
 */
package edu.nornedor.birds.merlin.location.ui

import android.location.Address

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase
import com.labs.merlinbirdid.core.location.usecase.SearchLocationsUseCase
import com.labs.merlinbirdid.persistence.room.model.LocationModel
import com.labs.merlinbirdid.repository.LocationRepository
import com.labs.merlinbirdid.util.arch.SingleLiveEvent

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class SelectLocationViewModel(
    private val getCurrentLocationUseCase: GetCurrentLocationUseCase,
    private val savedLocationsRepository: LocationRepository,
    private val searchLocationsUseCase: SearchLocationsUseCase
) : ViewModel() {

    private val _currentLocation = MutableLiveData<MerlinLocation>()
    val currentLocation: LiveData<MerlinLocation>
        get() = _currentLocation

    /**
     * Each emission of the repository LiveData is converted from stored models to MerlinLocation,
     * keeping only the name and coordinates.
     */
    val recent: LiveData<List<MerlinLocation>> = savedLocationsRepository.getSavedLocations()
        .map { list: List<LocationModel> ->
            list.map { MerlinLocation(it.name, it.latitude, it.longitude) }
        }

    private val _selectedLocation = SingleLiveEvent<MerlinLocation>()
    val selectedLocation: LiveData<MerlinLocation>
        get() = _selectedLocation

    private val disposables = CompositeDisposable()

    init {
        triggerCurrentLocation()
        observeRecent()
    }

    override fun onCleared() {
        // Disposes pending saves and location lookups so their callbacks do not post after the
        // ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }

    fun onSelected(location: MerlinLocation) {
        // The pick is posted before the save starts, so observers receive it even if saving fails,
        // and save errors are only logged.
        _selectedLocation.postValue(location)
        savedLocationsRepository.saveOrUpdate(location)
            .subscribeBy(
                onError = { Timber.e(it) },
                onComplete = { Timber.v("onSelected(): saved $location") }
            ).addTo(disposables)
    }

    fun removeRecent(location: MerlinLocation) {
        savedLocationsRepository.delete(location)
    }

    fun search(query: String): Observable<List<Address>> {
        // An empty query yields a single empty list without calling the search use case.
        return if (query.isEmpty()) {
            Observable.just(emptyList())
        } else {
            searchLocationsUseCase.search(query).toObservable()
        }
    }

    private fun observeRecent() {
        savedLocationsRepository.getSavedLocations()
    }

    fun triggerCurrentLocation() {
        // Each call adds a new subscription, so it can be called again to refresh. postValue is
        // needed because the result arrives on an IO thread. An error posts null so observers
        // learn that no location is available.
        getCurrentLocationUseCase.getCurrentLocation()
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onSuccess = { _currentLocation.postValue(it) },
                onError = {
                    _currentLocation.postValue(null)
                    Timber.i("observeCurrentLocation(): $it")
                }
            ).addTo(disposables)
    }
}
