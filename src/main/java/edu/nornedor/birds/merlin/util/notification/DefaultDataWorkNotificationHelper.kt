/*
 * Builds the WorkManager foreground information that lets a long-running worker run as a
 * foreground service, shown through a quiet, low-priority notification. createForegroundInfo asks
 * createNotification for a fresh notification on each call and pairs it with one fixed id. Only on
 * Android Q and later does it also declare the data-sync foreground service type.
 */
package edu.nornedor.birds.merlin.util.notification

import android.app.Notification
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.work.ForegroundInfo

import com.labs.merlinbirdid.app.R

class DefaultDataWorkNotificationHelper(
    private val context: Context
) {

    private companion object {
        private const val CHANNEL_ID = "default"
    }

    private val titleResId = R.string.working_in_the_background
    private val descriptionResId = R.string.merlin_is_working_in_the_background
    /**
     * Identity hash of the companion object, constant for the life of the process, so every
     * ForegroundInfo from this helper reuses one id and replaces the earlier notification rather
     * than adding another.
     */
    private val notificationId = Companion.hashCode()

    fun createForegroundInfo(): ForegroundInfo {
        // The foreground service type argument only exists from Android Q, so older versions take
        // the two-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                notificationId,
                createNotification(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(
                notificationId,
                createNotification()
            )
        }
    }

    private fun createNotification(): Notification {
        val title = context.getString(titleResId)
        val description = context.getString(descriptionResId)

        // Minimum priority, secret visibility and alert-once keep a reposted notification under
        // the same id from sounding or showing again.
        val notification = NotificationCompat
            .Builder(context, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(description)
            .setSmallIcon(R.drawable.icon_notification_merlin)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setLocalOnly(true)  // don't bridge to other devices
            .setVisibility(NotificationCompat.VISIBILITY_SECRET) // don't show on lock-screen
            .setOngoing(false)
            .build()

        return notification
    }
}
