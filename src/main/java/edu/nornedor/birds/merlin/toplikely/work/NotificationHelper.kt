package edu.nornedor.birds.merlin.toplikely.work

import android.app.Notification
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import com.labs.merlinbirdid.app.R
import java.util.UUID

/**
 * Helper class to create the notification for Merlin Bird ID's FGS.
 *
 * @param context General context for the application
 * @property workRequestId ID of the work request that needs a notification
 */
class NotificationHelper(private val context: Context, private val workRequestId: UUID) {

    private companion object {
        /**
         * Inside the companion, hashCode() is the companion object's own hash. Every helper in a
         * process shares this ID, but it can differ between processes.
         */
        private val NOTIFICATION_ID = hashCode()
    }

    /**
     * Creates a new [ForegroundInfo] object.
     */
    fun createForegroundInfo(): ForegroundInfo {
        val notification = createNotification()
        // The service type argument is only passed from Q on, where foreground service types
        // exist. It must match the type allowed for the worker's service.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            ForegroundInfo(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        else ForegroundInfo(NOTIFICATION_ID, notification)
    }

    /**
     * Creates and returns a [Notification] object ready to show.
     */
    private fun createNotification(): Notification {

        // Flesh out the notification
        val title = context.getString(R.string.finding_location)
        val description = context.getString(R.string.merlin_is_finding_your_location)

        // From Android O on, the notification is shown only if a channel with ID "default" exists.
        val notification = NotificationCompat.Builder(context, "default")
            .setContentTitle(title)
            .setContentText(description)
            .setSmallIcon(R.drawable.icon_notification_merlin)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setLocalOnly(true)
            .setVisibility(NotificationCompat.VISIBILITY_SECRET)
            .setOngoing(false)
            .addAction(
                // Action that cancels the running work request
                NotificationCompat.Action.Builder(
                    edu.nornedor.birds.lichen.R.drawable.lichen_ic_close,
                    context.getString(R.string.cancel),
                    WorkManager.getInstance(context).createCancelPendingIntent(workRequestId)
                ).build()
            )
            .build()
        return notification
    }
}
