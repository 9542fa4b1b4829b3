/*
 * Connects the UI to a background DG service through Android Messenger IPC, driven by an
 * activation flag observed from settings. When the flag turns on, the view model binds the
 * service, registers its own reply Messenger, asks for permissions and sends a connect command.
 * When it turns off, it sends disconnect, unregister and stop, then unbinds. Connection-status
 * replies arrive on the main looper through IncomingHandler, update the posted DgState and are
 * written to connection history. All Rx subscriptions share one CompositeDisposable, which is
 * cleared in onCleared.
 */
package com.labs.merlinbirdid.swarovski.dg

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.labs.merlinbirdid.core.util.extensions.CustomDelegates
import com.labs.merlinbirdid.swarovski.dg.images.DgImageLiveData
import com.labs.merlinbirdid.swarovski.dg.images.ReceivedImage
import com.labs.merlinbirdid.swarovski.dg.images.SetImageDisplayedUseCase
import com.labs.merlinbirdid.swarovski.dg.service.DgManagerService
import com.labs.merlinbirdid.swarovski.dg.service.DgMessengerContract
import com.labs.merlinbirdid.swarovski.settings.DeviceActivationInteractor
import com.labs.merlinbirdid.swarovski.settings.dg.UpdateDgConnectionHistoryUseCase
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.RxBoundService
import com.vanniktech.rxpermission.Permission
import com.vanniktech.rxpermission.RealRxPermission
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import kotlin.properties.Delegates
import timber.log.Timber

/**
 * ViewModel for DG.
 */
class DgViewModel(
        app: Application,
        private val settingsInteractor: DeviceActivationInteractor,
        private val updateConnHistoryUseCase: UpdateDgConnectionHistoryUseCase,
        private val setImageDisplayedUseCase: SetImageDisplayedUseCase
) : AndroidViewModel(app) {

    private var dgService: Messenger? = null
    /**
     * Set to true as soon as binding starts, before the binder arrives, so a second bindService
     * call while one is pending does nothing; send drops every message while this is false.
     */
    private var isBound: Boolean = false
    private var bindDisposable: Disposable? = null
    private val rxPermissions: RealRxPermission by lazy { RealRxPermission.getInstance(app) }
    private val disposables = CompositeDisposable()
    /**
     * Each assignment posts the new value to _dgState with postValue, so state may be assigned
     * from any thread and observers still receive it on the main thread.
     */
    private var state: DgState by CustomDelegates.synchronizedObservable(DgState()) { _, _, new -> _dgState.postValue(new) }
    /**
     * Initialized before the init block runs, so state changes caused by observeDgActivation
     * always find this LiveData present.
     */
    private val _dgState = MutableLiveData<DgState>()
    val dgState: LiveData<DgState>
        get() = _dgState
    /**
     * Each read of this getter builds a new DgImageLiveData, so two reads give two separate
     * sources.
     */
    val latestImage: LiveData<ReceivedImage>
        get() = DgImageLiveData(getApplication())


    /**
     * Callbacks fire only on an actual change; because the value starts as false, a first emission
     * of false neither binds nor unbinds.
     */
    private var isActive: Boolean by Delegates.observable(false) { _, old, new ->
        if (old != new) {
            if (new) {
                onDgActivated()
            } else if (!new) {
                onDgDeactivated()
            }
        }
    }

    /**
     * Created lazily on the first send, and attached as replyTo on every outgoing message so the
     * service can post status back to IncomingHandler.
     */
    private val messenger: Messenger by lazy { Messenger(IncomingHandler(this)) }

    init {
        observeDgActivation()
    }

    /**
     * Runs once the binder arrives; this client is registered before the connect request is sent.
     */
    private fun onServiceBound() {
        Timber.v("onServiceBound()")
        dgService?.let { registerClient(it) }
        connectDg()
    }

    /**
     * Connect to DG if permissions are granted
     */
    private fun connectDg() {
        getConnectDgCommand()
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = Timber::e)
                .addTo(disposables)
    }

    // Settings --------------------------------------------------------------
    /**
     * Enable/disable DG from the application.
     */
    fun setDgActivation(activate: Boolean) {
        val command = when (activate) {
            true -> settingsInteractor.dgActivate()
            false -> settingsInteractor.dgDeactivate()
        }
        command
                .subscribeBy(onError = Timber::w)
                .addTo(disposables)
    }

    private fun observeDgActivation() {
        // Observed on the main thread, so the isActive delegate that binds and unbinds the service
        // runs there.
        settingsInteractor.isDgActive()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { isActiveDg ->
                    isActive = isActiveDg
                    state = state.copy(isActive = isActiveDg)
                }
                .subscribeBy(onError = Timber::i)
                .addTo(disposables)
    }

    // Permissions --------------------------------------------------------------

    private fun getConnectDgCommand(): Completable =
            rxPermissions.requestEach(WRITE_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION)
                    .toList()
                    .filter { it.hasGrantedWriteExternalStoragePermission() }
                    .flatMapCompletable {
                        // requestEach emits one Permission per name and toList gathers both. The
                        // filter passes only when WRITE_EXTERNAL_STORAGE is granted; otherwise the
                        // Maybe completes empty and no command is sent. The coarse-location result
                        // is not checked, and errors are logged and turned into completion.
                        Completable.fromAction {
                            Timber.v("getConnectDgCommand(): sending connect command")
                            // If the service was unbound while permissions were pending, dgService
                            // is null and nothing is sent.
                            dgService?.let { connectDg(it) }
                        }
                    }
                    .doOnError(Timber::i)
                    .onErrorComplete()

    /**
     * For example, [WRITE granted, COARSE denied] gives true, and [WRITE denied, COARSE granted]
     * gives false.
     */
    private fun List<Permission>.hasGrantedWriteExternalStoragePermission() =
            firstOrNull { it.name() == WRITE_EXTERNAL_STORAGE && it.state() == Permission.State.GRANTED } != null

    // Dg Activation --------------------------------------------------------------

    internal fun onDgDeactivated() {
        Timber.v("onDgDeactivated()")
        AppTracking.onDgDisabled()
        // These three messages go out while isBound is still true, because send drops messages
        // once unbindService resets the binding.
        dgService?.let {
            disconnectDg(it)
            unregisterClient(it)
            stopService(it)
        }
        // Also runs when dgService is null, for example while a bind is still pending, so the
        // pending bind is disposed.
        unbindService()
    }

    internal fun onDgActivated() {
        Timber.v("onDgActivated()")
        AppTracking.onDgEnabled()
        bindService()
    }

    private fun bindService() {
        Timber.v("bindService(): $isBound")
        if (!isBound) {
            isBound = true
            bindDisposable = RxBoundService.create(getApplication(), DgManagerService.getIntent(getApplication()))
                    .firstOrError()
                    .subscribeBy(
                            onSuccess = { iBinder ->
                                Timber.v("bindService(): service connected")
                                dgService = Messenger(iBinder)
                                onServiceBound()
                            },
                            onError = { resetService(it) }
                    )
        }
    }

    /**
     * Called on a bind error as well as from unbindService; clearing isBound lets a later
     * bindService try again.
     */
    internal fun resetService(e: Throwable? = null) {
        Timber.i(e, "resetService()")
        dgService = null
        isBound = false
    }

    private fun unbindService() {
        Timber.v("unbindService()")
        dgService?.let {
            unregisterClient(it)
        }

        // Disposing before the binder arrives stops onSuccess from setting dgService after the
        // reset below.
        bindDisposable?.dispose()
        resetService()
    }

    // Lifecycle ---------------------------------------------------------------

    override fun onCleared() {
        Timber.v("onCleared()")
        // Unbinds before clearing disposables; no disconnect or stop message is sent here.
        unbindService()
        disposables.clear()
        super.onCleared()
    }

    // IO functions ---------------------------------------------------------------

    // Message codes understood by the DG service
    private fun connectDg(ds: Messenger) {
        send(ds, DgMessengerContract.WHAT_CONNECT_FINDER)
    }

    private fun disconnectDg(ds: Messenger) {
        send(ds, DgMessengerContract.WHAT_DISCONNECT_FINDER)
    }

    private fun registerClient(ds: Messenger) {
        send(ds, DgMessengerContract.WHAT_REGISTER_CLIENT)
    }

    private fun unregisterClient(ds: Messenger) {
        send(ds, DgMessengerContract.WHAT_UNREGISTER_CLIENT)
    }

    private fun stopService(ds: Messenger) {
        send(ds, DgMessengerContract.WHAT_STOP_SERVICE)
    }

    /**
     * No caller passes arg1 or arg2, so both are always 0; the message is sent to the current
     * dgService field.
     */
    private fun send(ds: Messenger, msgCode: Int, arg1: Int = 0, arg2: Int = 0) {
        Timber.v("send(): $msgCode")
        if (isBound) {
            val msg = Message.obtain(null, msgCode, arg1, arg2)
            // Without replyTo the service would have no Messenger to send connection status back
            // to.
            msg.replyTo = messenger
            try {
                dgService?.send(msg)
            } catch (e: RemoteException) {
                Timber.e(e, "send()")
            }
        } else {
            Timber.w("send(): not bound")
        }
    }

    // Services ---------------------------------------------------------------
    private fun onDgConnectionStatus(msg: Message) {
        Timber.v("onDgConnectionStatus(): ${msg.arg1}")
        // The service puts the status code in arg1.
        val connStatus = DgConnectionStatus.fromValue(msg.arg1)
        // copy keeps the current isActive flag and replaces only the connection status.
        state = state.copy(connStatus = connStatus)
        updateConnectionHistory(connStatus)
    }

    /**
     * Static Handler inner class to receive messages from the DG Service client
     */
    class IncomingHandler(outerClass: DgViewModel) : Handler(Looper.getMainLooper()) {
        /**
         * Held weakly so messages still queued on the main looper do not keep a cleared view model
         * alive; once it is collected, those messages are ignored.
         */
        private val outer: WeakReference<DgViewModel> = WeakReference(outerClass)
        override fun handleMessage(msg: Message) {
            // Only connection-status messages are handled; any other what code is ignored.
            when (msg.what) {
                // Connection status message
                DgMessengerContract.WHAT_FINDER_CONNECTION_STATUS -> outer.get()?.onDgConnectionStatus(msg)
            }
        }
    }

    // Use cases ---------------------------------------------------------------

    private fun updateConnectionHistory(connStatus: DgConnectionStatus) {
        // The subscription joins disposables, so onCleared cancels a history write still in
        // progress.
        updateConnHistoryUseCase.updateConnectionHistory(connStatus)
                .subscribeBy(onError = Timber::w)
                .addTo(disposables)
    }

    fun setImageDisplayed(image: ReceivedImage) {
        Timber.v("setImageDisplayed(): $image")
        // Errors are only logged, and onCleared cancels the subscription if it has not finished.
        setImageDisplayedUseCase.setImageDisplayed(image)
                .subscribeBy(onError = Timber::e)
                .addTo(disposables)
    }

}
