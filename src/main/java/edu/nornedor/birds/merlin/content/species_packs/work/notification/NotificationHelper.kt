package edu.nornedor.birds.merlin.content.species_packs.work.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import edu.nornedor.birds.merlin.content.R
import java.util.UUID

/**
 * Helper to create and update notifications related to downloading merlin content.
 */
class NotificationHelper(private val context: Context, private val workRequestId: UUID) {

    /**
     * NOTIFICATION_ID is the companion object's identity hash, so within one process every helper
     * shares the same notification slot, and each update replaces the previous one instead of
     * stacking.
     */
    companion object {

        /**
         * Channel id shared across all merlin download notifications.
         */
        private const val CHANNEL_ID = "DownloadService"

        /**
         * Notification id shared across all merlin download notifications.
         */
        private val NOTIFICATION_ID = NotificationHelper.hashCode()
    }


    private val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Create initial [ForegroundInfo] for this download task.
     */
    fun createForegroundInfo(): ForegroundInfo {
        val notification = createNotification()
        return when {
            // The three-argument ForegroundInfo with a foreground service type exists only from
            // API 29 (Q), so older devices fall back to the two-argument form.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> ForegroundInfo(
                NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
            else -> ForegroundInfo(NOTIFICATION_ID, notification)
        }
    }

    /**
     * Update notification optionally showing the amount of time [elapsedSeconds] this download has been active.
     */
    fun updateNotification(elapsedSeconds: Int) {
        val notification = createNotification(elapsedSeconds)
        // This reuses the id given to ForegroundInfo, so it rewrites the existing foreground
        // notification. For example, 42 elapsed seconds shows "42s - " before the content text.
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    /**
     * Create a notification for an active content download at any stage in the downloading life cycle.
     */
    private fun createNotification(elapsedSeconds: Int = 0): Notification {
        val title = context.getString(R.string.downloading_content)

        val content = context.getString(R.string.merlin_is_downloading_offline_use)

        // elapsedSeconds defaults to 0, so the initial foreground notification reads "0s - ".
        // setOnlyAlertOnce keeps the repeated updates silent. The cancel action cancels only the
        // work request with workRequestId.
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText("${elapsedSeconds}s - ${content}")
            .setSmallIcon(R.drawable.icon_notification_merlin)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setLocalOnly(true)
            .setVisibility(NotificationCompat.VISIBILITY_SECRET)
            .setOngoing(false)
            .addAction(
                NotificationCompat.Action.Builder(
                R.drawable.lichen_ic_close,
                    context.getString(R.string.cancel),
                    WorkManager.getInstance(context)
                        .createCancelPendingIntent(
                            workRequestId
                        )
                ).build()
            )
            .build()
    }
}
