/*
 * Publishes which of two devices is active as LiveData and refreshes it each time the observed
 * lifecycle resumes. On resume it zips the two activation streams into one SwaroActivationState
 * and posts it. On pause and on clearing it drops the subscriptions, so no value appears unless
 * this view model is added as an observer of a lifecycle.
 */
package edu.nornedor.birds.merlin.settings.ui.devices

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.labs.merlinbirdid.swarovski.settings.DeviceActivationInteractor
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class SwaroActivationStateViewModel(private val activationInteractor: DeviceActivationInteractor) :
    ViewModel(), DefaultLifecycleObserver {

    private val disposables = CompositeDisposable()
    
    private val _activation = MutableLiveData<SwaroActivationState>()
    val activation: LiveData<SwaroActivationState> = _activation
    
    override fun onResume(owner: LifecycleOwner): Unit = updateActivationState()
    override fun onPause(owner: LifecycleOwner): Unit = disposables.clear()

    private fun updateActivationState() {
        // zip pairs emissions by index, so a state is posted only after both streams have emitted;
        // for example, true from isDgActive paired with false from isFalkeActive gives
        // isAxVisioActive=false and isDgActive=true.
        val combined = Observable.zip(
                activationInteractor.isDgActive(),
                activationInteractor.isFalkeActive(),
            BiFunction<Boolean, Boolean, SwaroActivationState> { isDgActive, isAxVisioActive ->
                SwaroActivationState(
                    isAxVisioActive,
                    isDgActive
                )
            })

        combined.subscribeBy(
            onError = Timber::e,
            onNext = _activation::postValue
        ).addTo(disposables)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    data class SwaroActivationState(
        val isAxVisioActive: Boolean = false,
        val isDgActive: Boolean = false
    )
}
