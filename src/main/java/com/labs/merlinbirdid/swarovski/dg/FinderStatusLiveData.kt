/*
 * Exposes the finder connection status, which DgManagerService reports over a Messenger, as
 * LiveData. When the first observer becomes active, it binds to the service. Once the binding
 * completes, it sends a register message carrying its own reply Messenger. The service's status
 * messages then come back through IncomingHandler, which posts the matching enum value. When the
 * last observer goes inactive, it sends an unregister message and then unbinds, and isBound plus
 * the service Messenger decide whether any message can go out.
 */
package com.labs.merlinbirdid.swarovski.dg

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import androidx.lifecycle.LiveData
import com.labs.merlinbirdid.swarovski.dg.service.DgManagerService
import com.labs.merlinbirdid.swarovski.dg.service.DgMessengerContract
import com.labs.merlinbirdid.util.BaseApplication
import com.labs.merlinbirdid.widget.finder.FinderConnectionStatus
import java.lang.ref.WeakReference
import timber.log.Timber

@Deprecated("deprecated")
object FinderStatusLiveData: LiveData<FinderConnectionStatus>() {
  private val context = BaseApplication.context

  /**
   * Lazily built reply Messenger set as replyTo on every outgoing message, so the service can
   * address status updates back to IncomingHandler.
   */
  private val messenger: Messenger by lazy{ Messenger(IncomingHandler(this)) }

  /**
   * Non-null only between onServiceConnected and onServiceDisconnected; while null, the safe call
   * in sendMessage sends nothing.
   */
  private var finderManagerService: Messenger? = null
  /**
   * Means bindService was called, not that the connection has arrived; it keeps bind and unbind
   * paired across repeated onActive and onInactive calls.
   */
  private var isBound = false

  private val finderManagerServiceConnection = object: ServiceConnection {
    // Registration happens here rather than in onActive because the service Messenger exists only
    // once the binding completes.
    override fun onServiceConnected(className: ComponentName, service: IBinder) {
      finderManagerService = Messenger(service)
      Timber.v("onServiceConnected(): register client")
      registerClient()
    }

    override fun onServiceDisconnected(className: ComponentName) {
      finderManagerService = null
    }
  }

  private fun setFinderStatus(status: FinderConnectionStatus) {
    // postValue may be called from any thread and hands the value to observers on the main thread.
    postValue(status)
  }

  private fun registerClient() {
    Timber.v("registerClient()")
    sendMessage(DgMessengerContract.WHAT_REGISTER_CLIENT, 0, 0)
  }

  private fun unregisterClient() {
    Timber.v("unregisterClient()")
    sendMessage(DgMessengerContract.WHAT_UNREGISTER_CLIENT, 0, 0)
  }

  private fun bindFinderManagerService() {
    if (!isBound) {
      context.bindService(Intent(context, DgManagerService::class.java), finderManagerServiceConnection, Context.BIND_AUTO_CREATE)
      isBound = true
    }
  }

  private fun unbindFinderManagerService() {
    if (isBound) {
      context.unbindService(finderManagerServiceConnection)
      isBound = false
    }
  }

  /**
   * Sends only when bound, logging a warning otherwise; a RemoteException is logged and swallowed.
   */
  private fun sendMessage(flag: Int, arg1: Int, arg2: Int) {
    Timber.v("sendMessage(): $flag")
    if (isBound) {
      val message = Message.obtain(null, flag, arg1, arg2)
      message.replyTo = messenger
      try {
        finderManagerService?.send(message)
      } catch(exception: RemoteException) {
        Timber.e(exception, "sendMessage()")
      }
    } else {
      Timber.w("sendMessage(): not bound to the service!")
    }
  }

  override fun onActive() {
    Timber.v("onActive()")
    super.onActive()
    bindFinderManagerService()
  }

  override fun onInactive() {
    Timber.v("onInactive()")
    // Unregister must come before unbinding, because sendMessage drops every message once isBound
    // is false.
    unregisterClient()
    unbindFinderManagerService()
    super.onInactive()
  }

  /**
   * Handler() with no argument uses the looper of the thread that first touches the lazy
   * messenger; if the weak reference is cleared, updates are dropped.
   */
  class IncomingHandler(outerClass: FinderStatusLiveData): Handler() {
    private val outer = WeakReference(outerClass)

    override fun handleMessage(msg: Message) {
      when(msg.what) {
        // finder connection status update
        DgMessengerContract.WHAT_FINDER_CONNECTION_STATUS -> onFinderConnectionStatus(msg)
      }
    }

    private fun onFinderConnectionStatus(msg: Message) {
      Timber.d("onFinderConnectionStatus(): ${msg.arg1}")
      // arg1 is used as an ordinal index into FinderConnectionStatus.values(), so an arg1 of 0
      // posts the first declared constant.
      outer.get()?.setFinderStatus(FinderConnectionStatus.values()[msg.arg1])
    }
  }
}
