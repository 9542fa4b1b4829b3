package com.pelberio.comm.media.intentsender

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.schedulers.Schedulers
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap

/**
 * Runs a [PendingIntent] similar to startActivityForResult: the [CompletableEmitter] is stored in a map under a random
 * request code, which is passed to a [PendingIntentActivity] that reports the result back.
 */
object PendingIntentHandler {

    /**
     * Maps each request code to its waiting emitter. The entry is removed on the first result.
     */
    private val requestMap = ConcurrentHashMap<Int, CompletableEmitter>()
    private val random = SecureRandom()

    /**
     * Handle a [pendingIntent] by [Context.startActivity]. If the user cancels the prompt, the [Completable] fails with a [CancelledException].
     */
    fun handle(context: Context, pendingIntent: PendingIntent) = Completable.create { emitter ->
        val requestCode = random.nextInt(Short.MAX_VALUE.toInt())
        requestMap[requestCode] = emitter
        emitter.setCancellable { requestMap.remove(requestCode, emitter) }
        val intentSender = pendingIntent.intentSender
        context.startActivity(PendingIntentActivity.create(context, requestCode, intentSender))
    }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())!!

    // Called by PendingIntentActivity with the result of the intent sender.
    internal fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Removing the entry ensures each code completes at most once. A result for an unknown
        // code is only logged.
        val emitter = requestMap.remove(requestCode)
        if (emitter != null) {
            when (resultCode) {
                Activity.RESULT_OK -> emitter.onComplete()
                Activity.RESULT_CANCELED -> emitter.onError(CancelledException())
                else -> emitter.onError(IllegalArgumentException("resultCode is $resultCode"))
            }
        } else {
            Log.e("PendingIntentHandler", "No entry found for $requestCode")
        }
    }
}
