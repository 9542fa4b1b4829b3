/*
 * Resolves the location attached to a recording and publishes it as RecordingLocationState
 * LiveData. Once this is registered as a lifecycle observer, onCreate checks location services and
 * permission. If either blocks, it posts a final state; otherwise it subscribes on an io thread to
 * a current-location request that reports Loading, then possibly a long-wait Loading, then Loaded.
 * A manual pick cancels that request and posts its location directly. The single disposable is
 * cancelled before each new search and at destroy or clear.
 */
package com.labs.merlinbirdid.soundid.live

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase
import com.labs.merlinbirdid.core.location.usecase.GetLocationServicesInfoUseCase
import com.labs.merlinbirdid.core.location.usecase.LocationPermissionsState
import com.labs.merlinbirdid.core.location.usecase.LocationServicesState
import com.labs.merlinbirdid.soundid.data.RecordingLocationState

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

class RecordingLocationViewModel(
    private val locationServicesInfoUseCase: GetLocationServicesInfoUseCase,
    private val getCurrentLocationUseCase: GetCurrentLocationUseCase
) : ViewModel(), DefaultLifecycleObserver {

    private val _recordingLocationState =
        MutableLiveData<RecordingLocationState>()

    val recordingLocationState: LiveData<RecordingLocationState>
        get() = _recordingLocationState

    /**
     * Holds the one running location search; it is replaced on each load and disposed whenever a
     * newer result must win.
     */
    private var locSearchDisposable: Disposable? = null

    override fun onCreate(owner: LifecycleOwner) {
        loadRecordingLocation()
    }

    fun setManualLocationSelection(location: MerlinLocation) {
        (locSearchDisposable?.dispose())
        _recordingLocationState.postValue(RecordingLocationState.Loaded(location, true))
    }

    private fun loadRecordingLocation() {
        locSearchDisposable?.dispose()

        val locationServicesInfo =
            locationServicesInfoUseCase.getLocationServicesInfo()

        if (locationServicesInfo.state is LocationServicesState.Disabled ||
            locationServicesInfo.state is LocationServicesState.Unavailable
        ) {
            _recordingLocationState.postValue(
                RecordingLocationState.LocationServicesNotAvailable
            )
            return
        }

        if (locationServicesInfo.permissions is LocationPermissionsState.Denied) {
            _recordingLocationState.postValue(
                RecordingLocationState.PermissionDenied
            )
            return
        }

        // Example: with no fix within LOCATION_FIX_TIMEOUT_SECONDS (5 s), timeout errors, so
        // observers get Loading(), then LONG_WAIT_STATE, then Loaded once singleLocation emits
        // after being subscribed again without a timeout. Any other error takes the same path, and
        // a source that completes with no value yields only LONG_WAIT_STATE. Values arrive on the
        // io thread, hence postValue, which keeps only the latest pending value.
        val singleLocation = getCurrentLocationUseCase.getCurrentLocation()
            .map{ RecordingLocationState.Loaded(it) as RecordingLocationState }

        // On timeout or no fix, report a long wait and keep waiting for the location
        locSearchDisposable = singleLocation
            .timeout(LOCATION_FIX_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .toObservable()
            .switchIfEmpty(Observable.just(LONG_WAIT_STATE))
            .onErrorResumeNext(
                Observable.concat(
                    Observable.just(LONG_WAIT_STATE),
                    singleLocation.toObservable()
                )
            )
            .startWith(RecordingLocationState.Loading())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    Timber.w(it)
                    _recordingLocationState.postValue(
                        LONG_WAIT_STATE
                    )
                },
                onNext = _recordingLocationState::postValue
            )
    }

    override fun onDestroy(owner: LifecycleOwner) {
        locSearchDisposable?.dispose()
    }

    override fun onCleared() {
        // onDestroy may already have disposed it; disposing twice does nothing.
        locSearchDisposable?.dispose()
        super.onCleared()
    }

    private companion object {
        @Deprecated("Workaround timeout for obtaining a location fix")
        const val LOCATION_FIX_TIMEOUT_SECONDS = 5L

        private val LONG_WAIT_STATE = RecordingLocationState.Loading(true)

    }
}
