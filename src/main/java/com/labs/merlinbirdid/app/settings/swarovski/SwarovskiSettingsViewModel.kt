/*
 * Builds the settings screen's device state by reading two activation flags, then a steering app
 * check, a don't-ask-again flag and a device name, and merging them into one immutable state.
 * getDeviceState runs its reads in order and, on any error, yields an all-false state instead of
 * failing. The only subscription the view model starts itself is the don't-ask-again write, which
 * is tracked in disposables and disposed when the view model is cleared.
 */
package com.labs.merlinbirdid.app.settings.swarovski

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.labs.merlinbirdid.swarovski.settings.DeviceActivationInteractor
import com.labs.merlinbirdid.swarovski.settings.SwarovskiOnBoardingInteractor
import edu.nornedor.birds.falke.settings.DeviceNameInteractor
import edu.nornedor.birds.falke.steeringapp.GetSteeringAppInfoUseCase
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

class SwarovskiSettingsViewModel(
    app: Application,
    private val activationInteractor: DeviceActivationInteractor,
    private val getSteeringAppInfoUseCase: GetSteeringAppInfoUseCase,
    private val onBoardingInteractor: SwarovskiOnBoardingInteractor,
    private val deviceNameInteractor: DeviceNameInteractor,
) : AndroidViewModel(app) {

    /**
     * Holds only the don't-ask-again write; the Singles returned below are subscribed and disposed
     * by the caller.
     */
    private val disposables = CompositeDisposable()

    data class SwarovskiDeviceState(
        val isDgActive: Boolean = false,
        val isFalkeActive: Boolean = false,
        val isMustShowOnBoarding: Boolean = false,
    )

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * Errors are only logged, so callers cannot tell whether the write succeeded.
     */
    fun setOnboardingDontAskAgain(value: Boolean) {
        onBoardingInteractor
            .setOnBoardingDontAskAgain(value)
            .doOnSubscribe { Timber.v("setOnboardingDontAskAgain()") }
            .subscribeBy(
                onError = { Timber.w(it) },
            )
            .addTo(disposables)
    }

    /**
     * firstOrError takes only the current value of each activation stream, and fails if a stream
     * completes empty; that failure, like any other here, becomes an all-false state.
     */
    fun getDeviceState(): Single<SwarovskiDeviceState> =
        activationInteractor.isDgActive().firstOrError()
            .map { SwarovskiDeviceState(isDgActive = it) }
            .flatMap { state ->
                activationInteractor.isFalkeActive().firstOrError()
                    .map { state.copy(isFalkeActive = it) }
            }
            .flatMap { state ->
                // Determines if we must show an "onBoarding" card:
                Single.zip(
                    getSteeringAppInfoUseCase.getSteeringAppInfo(),
                    onBoardingInteractor.isOnBoardingDontAskAgain(),
                    deviceNameInteractor.getDeviceName(),
                ) { steeringAppInfo, isDontAskAgain, name ->
                    Timber.v(
                        "getDeviceState(): isInstalled=${steeringAppInfo.isInstalled}" +
                                ", isDontAskAgain=$isDontAskAgain" +
                                ", name=$name"
                    )
                    // All five conditions must hold. For example, app installed, neither device
                    // active, not opted out and name "  " gives true, because a whitespace-only
                    // name counts as blank.
                    state.copy(
                        isMustShowOnBoarding = steeringAppInfo.isInstalled
                                && !state.isFalkeActive
                                && !state.isDgActive
                                && !isDontAskAgain
                                && StringUtils.isBlank(name),
                    )
                }
            }
            .doOnError { Timber.w(it) }
            .onErrorReturnItem(SwarovskiDeviceState(false, false, false))
            .subscribeOn(Schedulers.io())

    /**
     * Unlike getDeviceState, this sets no scheduler and lets errors reach the subscriber.
     */
    fun hasDeviceName(): Single<Boolean> {
        return deviceNameInteractor.getDeviceName().map { StringUtils.isNotBlank(it) }
    }
}
