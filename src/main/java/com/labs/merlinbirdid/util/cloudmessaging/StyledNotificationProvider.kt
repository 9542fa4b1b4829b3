/*
 * Builds a notification for a CloudMessage and returns it as a Single of
 * NotificationCompat.Builder. Messages without an image URL get a plain notification at once.
 * Otherwise Glide downloads the image on the io scheduler and a big-picture style is used. A
 * failed or empty download falls back to the plain notification. Every variant shares the base
 * settings from getBaseNotification: title, text, auto-cancel, icons, color and a tap intent that
 * opens the deep link or IdentifyActivity.
 */
package com.labs.merlinbirdid.util.cloudmessaging

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.labs.merlinbirdid.app.R
import edu.nornedor.birds.merlin.home.IdentifyActivity
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class StyledNotificationProvider(
    private val context: Context,
    private val channelId: String
) {

    /**
     * A null or blank URL skips any download and emits synchronously. Anything else is resolved
     * asynchronously.
     */
    fun getNotification(message: CloudMessage): Single<NotificationCompat.Builder> {
        val notification = if (message.imageUrl.isNullOrBlank()) {
            Single.just(getSimpleNotification(message))
        } else {
            getNotificationWithImage(message)
        }

        return notification
    }

    private fun getNotificationWithImage(message: CloudMessage): Single<NotificationCompat.Builder> {
        // When getBitmap completes empty, flatMapSingle signals NoSuchElementException, which is
        // logged and replaced by the plain notification. That fallback builder is built when this
        // chain is assembled, so it is built even when the image succeeds.
        return getBitmap(message.imageUrl!!).flatMapSingle { bitmap ->
            Timber.v("getNotificationWithImage(): $bitmap")
            Single.just(getBigPictureStyleNotification(message, bitmap))
        }
            .doOnError {
                Timber.e(it)
            }
            .onErrorReturnItem(getSimpleNotification(message))
    }

    private fun getSimpleNotification(message: CloudMessage): NotificationCompat.Builder {
        return getBaseNotification(message)
    }

    private fun getBigPictureStyleNotification(
        message: CloudMessage,
        bitmap: Bitmap
    ): NotificationCompat.Builder {
        // The large icon is loaded with a blocking get(), so this must run off the main thread.
        // Here it runs on the io thread that emitted the bitmap.
        return getBaseNotification(message)
            .setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmap)
            )
            .setLargeIcon(
                Glide.with(context)
                    .asBitmap()
                    .load(R.drawable.app_icon)
                    .submit()
                    .get()
            )
    }

    private fun getBaseNotification(message: CloudMessage): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, channelId)
            .setContentTitle(message.title)
            .setContentText(message.message)
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.icon_notification_merlin)
            .setColor(ContextCompat.getColor(context, R.color.color_notification_icon))
            .setContentIntent(getPendingIntent(message))
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    private fun getBitmap(url: String): Maybe<Bitmap> {
        Timber.v("getBimap(): $url")
        // submit().get() blocks until Glide finishes. A thrown load error becomes onError, which
        // onErrorComplete turns into an empty completion. The isDisposed check avoids emitting to
        // a subscriber that has already gone.
        return Maybe.create<Bitmap> { emitter ->
            val bitmap: Bitmap = Glide.with(context)
                .asBitmap()
                .load(url)
                .submit()
                .get()
            Timber.v("getBimap(): $bitmap")
            if (!emitter.isDisposed) {
                emitter.onSuccess(bitmap)
            }
        }
            .subscribeOn(Schedulers.io())
            .onErrorComplete()
    }

    private fun getPendingIntent(message: CloudMessage): PendingIntent {
        val pendingIntent = if (message.deepLink.isNullOrBlank()) {
            getDefaultPendingIntent()
        } else {
            getDeepLinkPendingIntent(message)
        }

        return pendingIntent
    }

    private fun getDeepLinkPendingIntent(message: CloudMessage): PendingIntent {
        val uri = "merlinbirdid://" + message.deepLink
        Timber.v("getDeepLinkPendingIntent(): $uri")
        return buildPendingIntent(
            Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(uri))
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
    }

    private fun getDefaultPendingIntent(): PendingIntent {
        return buildPendingIntent(Intent(context, IdentifyActivity::class.java))
    }

    private fun buildPendingIntent(intent: Intent): PendingIntent {
        // The request code is always 0, so notifications with equal intents (same action, data and
        // component) resolve to the same PendingIntent.
        return PendingIntent.getActivity(context, 0, intent, getPendingIntentFlags())
    }

    private fun getPendingIntentFlags(): Int {
        // Immutable, so the receiver cannot alter the intent. One-shot, so it can be sent only
        // once.
        return PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
    }
}
