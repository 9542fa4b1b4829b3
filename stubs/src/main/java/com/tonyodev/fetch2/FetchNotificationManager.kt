// Stand-in for the Fetch 2 download library (not served on Maven Central): only what the app calls.
package com.tonyodev.fetch2

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import java.io.File

/** Shows the state of downloads as notifications; Fetch calls it on the main thread with each update. */
interface FetchNotificationManager {
    /** Returns true when a notification was posted or cleared for [download]. */
    fun postDownloadUpdate(download: Download): Boolean

    fun cancelNotification(notificationId: Int)
}

/**
 * One progress notification per running download (id = download id), cleared once the download
 * ends in any way.
 */
open class DefaultFetchNotificationManager(context: Context) : FetchNotificationManager {

    protected val context: Context = context.applicationContext ?: context
    private val notificationManager = NotificationManagerCompat.from(this.context)

    open fun getChannelId(notificationId: Int, context: Context): String = CHANNEL_ID

    override fun postDownloadUpdate(download: Download): Boolean {
        return when (download.status) {
            Status.ADDED, Status.QUEUED, Status.DOWNLOADING, Status.PAUSED -> {
                val channelId = getChannelId(download.id, context)
                notificationManager.createNotificationChannel(
                    NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_LOW)
                        .setName(CHANNEL_NAME)
                        .build()
                )
                val progress = download.progress
                val notification = NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(File(download.file).name)
                    .setGroup(download.group.toString())
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setProgress(100, progress.coerceAtLeast(0), progress < 0)
                    .build()
                try {
                    notificationManager.notify(download.id, notification)
                    true
                } catch (e: SecurityException) {
                    // No permission to post notifications.
                    false
                }
            }
            else -> {
                cancelNotification(download.id)
                true
            }
        }
    }

    override fun cancelNotification(notificationId: Int) {
        notificationManager.cancel(notificationId)
    }

    companion object {
        const val CHANNEL_ID = "fetch_notification_channel_default"
        private const val CHANNEL_NAME = "Downloads"
    }
}
