/*
 * Backs a map location picker: each call runs an Rx request through one of three use cases and
 * posts the outcome to a LiveData the UI observes. All subscriptions go into one
 * CompositeDisposable that onCleared clears.
 */
package edu.nornedor.birds.merlin.location.ui.mappicker

import android.location.Address
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.location.usecase.GetAddressUseCase
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase
import com.labs.merlinbirdid.core.location.usecase.SearchLocationsUseCase
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class MapPickerViewModel internal constructor(
	private val getCurrentLocationUseCase: GetCurrentLocationUseCase,
	private val getAddressUseCase: GetAddressUseCase,
	private val searchLocationsUseCase: SearchLocationsUseCase
) : ViewModel() {

	private val disposables = CompositeDisposable()

	private val _currentLocation = MutableLiveData<MerlinLocation?>()
	val currentLocation: LiveData<MerlinLocation?>
		get() = _currentLocation

	private val _selectedLocation = MutableLiveData<Address>()
	val selectedLocation: LiveData<Address>
		get() = _selectedLocation

	private val _searchResults = MutableLiveData<List<Address>>()
	val searchResults: LiveData<List<Address>>
		get() = _searchResults

	/**
	 * Reverse-geocodes the tapped point; a failure is logged and completed away, so
	 * selectedLocation keeps its previous value rather than receiving an error.
	 */
	fun onSelectedLocation(latLng: LatLng) {
		getAddressUseCase.getAddress(latLng)
			.doOnError(Timber::w)
			.onErrorComplete()
			.subscribeBy(
				onSuccess = _selectedLocation::postValue
			)
			.addTo(disposables)
	}

	/**
	 * Fetches the device location on the io scheduler; on failure it posts null, so observers of
	 * currentLocation must handle a missing location.
	 */
	fun onLocationPermissionGranted() {
		getCurrentLocationUseCase.getCurrentLocation()
			.subscribeOn(Schedulers.io())
			.subscribeBy(
				onError = {
					_currentLocation.postValue(null)
					Timber.i("observeCurrentLocation(): $it")
				},
				onSuccess = _currentLocation::postValue
			)
			.addTo(disposables)
	}

	fun search(query: String) {
		// An empty query skips the search use case and emits an empty list directly.
		val task = if (query.isEmpty()) {
			Observable.just(emptyList())
		} else {
			searchLocationsUseCase.search(query).toObservable()
		}

		// Errors are logged and become an empty list, the same result as no matches.
		task.doOnError(Timber::w)
			.onErrorReturnItem(emptyList())
			.subscribeBy(onNext = _searchResults::postValue)
			.addTo(disposables)
	}

	override fun onCleared() {
		disposables.clear()
		super.onCleared()
	}
}
