/*
 * Binds to FalkeService while the device is active and relays its state, the stored device name
 * and the activation state to LiveData. At start the stored name is read and posted, and only then
 * does the activation stream begin to drive isActive. Its observer binds the service after
 * requesting permissions, or disconnects and unbinds it. Assigning falkeService clears
 * connectionDisposables and starts observing the new service's state. Long-lived subscriptions go
 * in disposables, while work tied to one service instance goes in connectionDisposables.
 */
package com.labs.merlinbirdid.swarovski.falke

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.labs.merlinbirdid.swarovski.falke.service.FalkeService
import com.labs.merlinbirdid.swarovski.settings.DeviceActivationInteractor
import com.labs.merlinbirdid.util.RxBoundService
import com.vanniktech.rxpermission.Permission
import com.vanniktech.rxpermission.RealRxPermission
import edu.nornedor.birds.falke.permissions.FalkePermissionUtils
import edu.nornedor.birds.falke.settings.DeviceNameInteractor
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlin.properties.Delegates
import timber.log.Timber

class FalkeViewModel(
  app: Application,
  private val activationInteractor: DeviceActivationInteractor,
  private val deviceNameInteractor: DeviceNameInteractor
) : AndroidViewModel(app) {

  // Late initialized
  private val rxPermissions: RealRxPermission by lazy { RealRxPermission.getInstance(app) }

  /**
   * Kept outside the composites, so only unbindService disposes the permission-and-bind chain.
   */
  private var bindDisposable: Disposable? = null
  private var falkeStateDisposable: Disposable? = null
  /**
   * Set before the asynchronous bind completes, so a repeated activation cannot start a second
   * bind. It is reset only by resetService.
   */
  private var isBound = false

  private val disposables = CompositeDisposable()
  /**
   * Cleared on every falkeService reassignment and in onBeforeChangeDevice, so work against an old
   * service is dropped.
   */
  internal val connectionDisposables = CompositeDisposable()
  private val _falkeState = MutableLiveData<FalkeState>()
  private val _deviceName = MutableLiveData<String>()
  private val _activation = MutableLiveData<FalkeActivationState>()

  /**
   * Acts only on a change. Two true emissions in a row bind once. Because the initial value is
   * false, a first false emission does nothing.
   */
  private var isActive by Delegates.observable(false) { _, oldValue, newValue ->
    if (oldValue != newValue) {
      when {
        newValue -> onFalkeActivated()
        !newValue -> onFalkeDeactivated()
      }
    }
  }

  /**
   * Assigning null, as resetService does, still clears connectionDisposables but starts no new
   * state observation.
   */
  private var falkeService by Delegates.observable<FalkeService?>(null) { _, _, service ->
    Timber.v("falkeService assigned to $service")
    connectionDisposables.clear()
    if (service != null) {
      observeFalke()
    }
  }

  val falkeState: LiveData<FalkeState>
    get() = _falkeState

  val deviceName: LiveData<String>
    get() = _deviceName

  val activation: LiveData<FalkeActivationState>
    get() = _activation

  init {
    onInit()
  }

  /**
   * andThen subscribes to the activation stream only after getDeviceName succeeds. If that read
   * fails, the error is logged and activation is never observed.
   */
  private fun onInit() {
    Timber.v("onInit()")
    emitDeviceName()
        .andThen(CompletableSource { observeFalkeActivation() })
        .subscribeBy(onError = Timber::e)
        .addTo(disposables)

  }

  /**
   * Drops pending connection work, then disconnects the current service. The disconnect is tracked
   * in connectionDisposables, so a later clear cancels it.
   */
  fun onBeforeChangeDevice() {
    connectionDisposables.clear()
    falkeService?.let { service ->
      service
          .disconnect()
          .doOnSubscribe { Timber.v("connect()") }
          .subscribe()
          .addTo(connectionDisposables)
    }
  }

  internal fun observeFalke() {
    Timber.v("observeFalke()")
    // Disposes the previous subscription so at most one state stream posts to _falkeState. With no
    // service, the field becomes null.
    falkeStateDisposable?.dispose()
    falkeStateDisposable = falkeService
        ?.falkeState
        ?.subscribeBy(
            onError = Timber::e,
            onNext = _falkeState::postValue)
  }

  fun activateFalke() {
    activationInteractor
        .falkeActivate()
        .subscribeBy(onError = Timber::e)
        .addTo(disposables)
  }

  /**
   * requestEach emits one Permission result per requested name.
   */
  private fun requestFalkePermissions(): Observable<Permission> {
    val requiredFalkePermissions = FalkePermissionUtils.getRequiredFalkePermissions()
    return rxPermissions
        .requestEach(*requiredFalkePermissions)
        .doOnSubscribe {
          val requiredFalkePermissions = FalkePermissionUtils.getRequiredFalkePermissions()
          Timber.v("requestFalkePermissions(): $requiredFalkePermissions")
        }
  }


  fun deactivateFalke() {
    activationInteractor
        .falkeDeactivate()
        .subscribeBy(onError = Timber::w)
        .addTo(disposables)
  }

  /**
   * Returns the service's result, or null when no service is assigned.
   */
  fun updatePrimaryLanguage(locale: String) = falkeService?.updatePrimaryLanguage(locale)

  fun updateSecondaryLanguage(locale: String) = falkeService?.updateSecondaryLanguage(locale)

  fun rxUpdateDeviceName(name: String): Completable {
    Timber.v("rxUpdateDeviceName(): $name")
    return deviceNameInteractor
        .setDeviceName(name)
        .doOnComplete { _deviceName.postValue(name) }
  }

  fun downloadAllPhotos() {
    Timber.v("downloadAllPhotos()")
    falkeService?.downloadAllPhotos()
  }

  fun cancelDownloadAllPhotos() {
    Timber.v("cancelDownloadAllPhotos()")
    falkeService?.cancelDownloadAllPhotos()
  }

  /**
   * An error is logged at info level and ends activation updates for this ViewModel.
   */
  private fun observeFalkeActivation() {
    activationInteractor
        .isFalkeActive()
        .subscribeBy(
            onError = Timber::i,
            onNext = { isActive = it })
        .addTo(disposables)
  }

  internal fun onFalkeDeactivated() {
    Timber.v("onFalkeDeactivated()")
    _activation.postValue(FalkeActivationState.Deactivated)

    // doOnEvent runs on both completion and error of the disconnect, so stop and unbind still
    // happen if it fails. With no service, the code unbinds immediately.
    falkeService?.let { service ->
      service
          .disconnect()
          .doOnEvent {
            falkeService?.stop()
            unbindService()
          }
          .subscribeBy(
              onError = Timber::e
          )
          .addTo(connectionDisposables)
    } ?: unbindService()
  }

  internal fun onFalkeActivated() {
    Timber.v("onFalkeActivated()")
    _activation.postValue(FalkeActivationState.Activated)
    bindService()
  }

  /**
   * Denied permissions do not stop binding. Each denied name is posted as an error state, then
   * ignoreElement continues into the bind. For example, with three permissions and one denied, a
   * one-name list is posted and binding proceeds. Only the first binder is taken, and any error
   * resets the service so a later activation can retry.
   */
  private fun bindService() {
    Timber.v("bindService(): $isBound")
    if (isBound) return
    isBound = true
    val appContext = getApplication<Application>().applicationContext
    val startIntent = FalkeService.getStartIntent(appContext)
    bindDisposable = requestFalkePermissions()
        .doOnNext { Timber.v("bindService(): $it") }
        .toList()
        .doOnSuccess {
          val deniedPermissions = it
              .filter { it.state() != Permission.State.GRANTED }
              .map(Permission::name)
          if (deniedPermissions.isNotEmpty()) {
            val error = FalkeError(FalkePermissionsDenied(deniedPermissions))
            _falkeState.postValue(FalkeState(error = error))
          }
        }
        .ignoreElement()
        .andThen(RxBoundService.create(appContext, startIntent))
        .firstOrError()
        .subscribeBy(
            onError = { resetService(it) },
            onSuccess = { binder ->
              Timber.v("bindService(): service connected")
              binder as FalkeService.MyBinder
              falkeService = binder.service
            }
        )
  }

  private fun emitDeviceName(): Completable {
    return deviceNameInteractor.getDeviceName()
        .doOnSuccess { _deviceName.postValue(it) }
        .ignoreElement()
  }

  /**
   * Nulling falkeService triggers its observer, and clearing isBound lets bindService run again.
   */
  internal fun resetService(e: Throwable? = null) {
    Timber.v(e, "resetService()")
    falkeService = null
    isBound = false
  }

  /**
   * Does nothing unless a bind was started.
   */
  private fun unbindService() {
    Timber.v("unbindService(): $isBound")
    if (isBound) {
      bindDisposable?.dispose()
      resetService()
    }
  }

  private fun resetState() {
    Timber.v("resetState()")
    _falkeState.postValue(FalkeState())
  }

  /**
   * Unbinds first, then clears both composites so no subscription outlives the ViewModel.
   */
  override fun onCleared() {
    Timber.v("onCleared()")
    unbindService()
    connectionDisposables.clear()
    disposables.clear()
    super.onCleared()
  }

}
