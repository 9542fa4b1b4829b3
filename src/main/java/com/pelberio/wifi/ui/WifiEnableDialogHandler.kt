/*
 * Links the activity-based Wi-Fi dialog to an RxJava Completable. show stores each subscriber's
 * emitter under a random request code and launches the dialog activity with that code. The
 * activity later calls onResult with the code, which removes the emitter and completes the stream,
 * so the map is the state shared between the two calls.
 */
package com.pelberio.wifi.ui

import android.content.Context
import android.util.Log
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.schedulers.Schedulers
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap

/**
 * A class to handle android dialog API request codes.
 */
object WifiEnableDialogHandler {

    private val requestMap = ConcurrentHashMap<Int, CompletableEmitter>()
    private val random = SecureRandom()


    /**
     * Show the dialog and wait for its result.
     */
    fun show(context: Context): Completable {
        return Completable
            .create { emitter ->
                val requestCode = random.nextInt(Short.MAX_VALUE.toInt())
                // Codes range from 0 to 32766, and the emitter stays in the map until onResult
                // removes it or the subscriber disposes.
                requestMap[requestCode] = emitter
                emitter.setCancellable { requestMap.remove(requestCode, emitter) }

                val intent = WifiEnableDialogActivity.create(context, requestCode)
                context.startActivity(intent)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    internal fun onResult(requestCode: Int) {
        // Removing the entry rather than just reading it means each code completes at most once.
        val result = requestMap.remove(requestCode)
        if (result != null) {
            result.onComplete()
        } else {
            Log.e("PendingIntentHandler", "No entry found for $requestCode")
        }
    }
}
