/*
 * Builds and posts the notifications for a background connection service and for downloaded
 * photos, using the application context. On first access to the object, the two channels are
 * created on Android O and later, before any notification can be built. The background
 * notification ID is shared, so mqttNotification, each status update from
 * notifyFinderConnectionStatus and dismissNotification all act on the same notification. The photo
 * count notice uses its own channel and ID.
 */
package com.pelberio.api.gettingstarted.util

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavDeepLinkBuilder
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.BaseApplication
import com.labs.merlinbirdid.util.notifyIfPossible
import com.labs.merlinbirdid.widget.finder.FinderConnectionStatus
import edu.nornedor.birds.merlin.home.IdentifyActivity
import timber.log.Timber

object DgNotificationsManager {

    private const val BACKGROUND_SERVICE_CHANNEL_ID = "NotificationsManager.background_service"
    private const val NEW_PHOTOS_CHANNEL_ID = "NotificationsManager.new_photos"

    private const val BACKGROUND_SERVICE_NOTIFICATION_ID = 239412
    private const val NEW_PHOTOS_NOTIFICATION_ID = 1000

    private val context = BaseApplication.context

    /**
     * Must stay above the init block: Kotlin runs initializers in order, and generateChannels
     * reads this field.
     */
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            generateChannels()
        }
    }

    /**
     * Returns the ID with the notification so whoever posts it uses the same ID that later status
     * updates replace.
     */
    fun mqttNotification(): Pair<Int, Notification> {
        val text = context.getString(R.string.finder_background_service_message)
        return BACKGROUND_SERVICE_NOTIFICATION_ID to createNotification(text, pendingIntent).build()
    }

    /**
     * A getter, so each read builds a new PendingIntent that opens the photo_id destination of the
     * identify graph in IdentifyActivity.
     */
    private val pendingIntent
        get() = NavDeepLinkBuilder(context)
            .setGraph(R.navigation.identify_nav_graph)
            .setDestination(R.id.photo_id)
            .setComponentName(IdentifyActivity::class.java)
            .createPendingIntent()

    fun notifyListPicturesDownloaded(count: Int) {
        Timber.d("notifyListPicturesDownloaded()")
        // count picks the plural form and also fills its format argument, so 3 selects the plural
        // string showing 3.
        val message = context.resources.getQuantityString(
            R.plurals.finder_number_images_downloaded,
            count,
            count
        )

        val notification = createNewPhotosNotification(
            message,
            pendingIntent
        ).build()
        notifyIfPossible(notificationManager, NEW_PHOTOS_NOTIFICATION_ID, notification, context)
    }

    fun notifyFinderConnectionStatus(status: FinderConnectionStatus) {
        Timber.d("notifyFinderConnectionStatus(): $status")
        val text = mapFinderConnectionStatus(status)
        // Posting under the background ID replaces the current service notification text instead
        // of adding a second one.
        notifyIfPossible(
            notificationManager,
            BACKGROUND_SERVICE_NOTIFICATION_ID,
            createNotification(text, pendingIntent).build(),
            context
        )
    }

    /**
     * DISCONNECTED and FINDER_DISABLED_BY_USER share one message; any status not listed falls to
     * the please-wait text.
     */
    private fun mapFinderConnectionStatus(status: FinderConnectionStatus): String {
        return when (status) {
            FinderConnectionStatus.DISCONNECTED,
            FinderConnectionStatus.FINDER_DISABLED_BY_USER -> {
                context.getString(R.string.notification_finder_disconnected)
            }

            FinderConnectionStatus.FAILED -> {
                context.getString(R.string.notification_finder_failure)
            }

            FinderConnectionStatus.CONNECTING -> {
                context.getString(R.string.notification_finder_connecting)
            }

            FinderConnectionStatus.CONNECTED -> {
                context.getString(R.string.notification_finder_connected)
            }

            FinderConnectionStatus.FAILED_UNSUPPORTED_SO_DEVICE -> {
                context.getString(R.string.dg_unsupported_version)
            }

            FinderConnectionStatus.FAILED_NO_FINDER_WIFI -> {
                context.getString(R.string.notification_finder_failure_no_finder_wifi)
            }

            FinderConnectionStatus.FAILED_WIFI_OFF -> {
                context.getString(R.string.dg_no_wifi)
            }

            else -> {
                context.getString(R.string.notification_finder_status_please_wait)
            }
        }
    }

    private fun createNotification(
        text: String,
        intent: PendingIntent?
    ): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, BACKGROUND_SERVICE_CHANNEL_ID).apply {
            setSmallIcon(R.drawable.finder_ic_notification)
            setContentTitle(context.getString(R.string.dg_name))
            setAutoCancel(true)
            // Ongoing keeps the user from swiping it away, while auto-cancel still removes it when
            // tapped.
            setOngoing(true)
            setShowWhen(false)
            // Repeated status updates under the same ID change the text without alerting again.
            setOnlyAlertOnce(true)
            setContentText(text)

            intent?.let { setContentIntent(it) }
            color = ContextCompat.getColor(context, R.color.merlin_green)
        }
    }

    private fun createNewPhotosNotification(
        text: String,
        intent: PendingIntent?
    ): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, NEW_PHOTOS_CHANNEL_ID).apply {
            setSmallIcon(R.drawable.finder_ic_notification)
            setContentTitle(context.getString(R.string.dg_name))
            setAutoCancel(true)
            // Unlike the service notification, this one can be swiped away.
            setOngoing(false)
            setShowWhen(false)
            setOnlyAlertOnce(true)
            setContentText(text)

            intent?.let { setContentIntent(it) }
            color = ContextCompat.getColor(context, R.color.merlin_green)
        }
    }

    /**
     * Removes whichever notification was last posted under the shared background ID.
     */
    fun dismissNotification() {
        NotificationManagerCompat.from(context).cancel(BACKGROUND_SERVICE_NOTIFICATION_ID)
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun generateChannels() {
        // Minimum importance keeps the service notification silent and out of the status bar.
        var channel = NotificationChannel(
            /* id = */ BACKGROUND_SERVICE_CHANNEL_ID,
            /* name = */ context.getString(R.string.finder_notification_background_service_channel_name),
            /* importance = */ NotificationManager.IMPORTANCE_MIN
        ).apply {
            enableVibration(false)
            enableLights(false)
        }
        notificationManager.createNotificationChannel(channel)


        // High importance lets photo notices make sound and appear as heads-up; once a channel
        // exists, Android ignores later importance changes made through this call.
        channel = NotificationChannel(
            /* id = */ NEW_PHOTOS_CHANNEL_ID,
            /* name = */ context.getString(R.string.finder_notification_new_photos_channel_name),
            /* importance = */ NotificationManager.IMPORTANCE_HIGH
        ).apply {
            enableVibration(false)
            enableLights(false)
        }
        notificationManager.createNotificationChannel(channel)
    }

    @SuppressLint("InlinedApi")
    private fun getPendingIntentFlags() = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
}
