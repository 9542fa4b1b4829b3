package com.labs.merlinbirdid.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import io.reactivex.Observable

object RxBoundService {

    /**
     * Binds to the service of intent on subscribe (creating it if needed) and emits its binder
     * each time the connection is made. Completes when the service disconnects, fails when it
     * cannot be bound, and unbinds on dispose.
     */
    fun create(context: Context, intent: Intent): Observable<IBinder> =
        Observable.create { emitter ->
            val connection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder) {
                    if (!emitter.isDisposed) emitter.onNext(service)
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                    if (!emitter.isDisposed) emitter.onComplete()
                }
            }
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                emitter.setCancellable { context.unbindService(connection) }
            } else {
                context.unbindService(connection)
                emitter.tryOnError(IllegalStateException("cannot bind to $intent"))
            }
        }
}
