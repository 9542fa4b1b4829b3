/*
 * Builds the ForegroundInfo that both nugget workers hand to WorkManager when they ask to run in
 * the foreground. NOTIFICATION_ID lives in the companion object, so every helper instance posts
 * under the same id, and concurrent workers share one notification slot instead of stacking
 * notifications. The notification itself is kept quiet: minimum priority, local-only, hidden on
 * the lock screen and not ongoing.
 */
package edu.nornedor.birds.merlin.nuggets.work

import android.app.Notification
import android.content.Context
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.ForegroundInfo
import edu.nornedor.birds.merlin.nuggets.R

/**
 * Helper for creating a foreground info notification to be used with {@link RxWorker} download work.
 */
class NotificationHelper(
    private val context: Context
) {

    private companion object {
        /**
         * The channel is referred to only by this id; the builder does not create it.
         */
        private const val CHANNEL_ID = "DownloadService"

        // Identity hash of the companion object, fixed for the lifetime of the process
        private val NOTIFICATION_ID = hashCode()
    }

    /**
     * From Android 10, the dataSync service type is declared together with the notification.
     */
    fun createForegroundInfo(): ForegroundInfo =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                NOTIFICATION_ID,
                createNotification(),
                FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(NOTIFICATION_ID, createNotification())
        }

    private fun createNotification(): Notification {
        val title = context.getString(R.string.downloading_content)
        val message = context.getString(R.string.merlin_is_downloading_offline_use)
        // On Android 8 and later, a notification's importance comes from its channel, so
        // PRIORITY_MIN only affects older versions. VISIBILITY_SECRET hides the notification on
        // the lock screen.
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(R.drawable.icon_notification_merlin)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setLocalOnly(true)
            .setVisibility(NotificationCompat.VISIBILITY_SECRET)
            .setOngoing(false)
            .build()
    }

}
