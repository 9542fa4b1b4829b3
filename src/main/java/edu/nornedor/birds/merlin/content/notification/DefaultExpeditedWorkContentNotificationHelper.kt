/*
 * Builds the ForegroundInfo that WorkManager needs to run expedited work as a foreground service.
 * The notification is local-only, minimum priority and hidden from the lock screen, and it alerts
 * only once. From Android 10 (API 29) it also declares the data sync foreground service type.
 */
package edu.nornedor.birds.merlin.content.notification

import android.app.Notification
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.ForegroundInfo
import edu.nornedor.birds.merlin.content.R

/**
 * The notification shown while expedited content work (manifest, ID text, pack updates) runs in
 * the foreground on older Android versions.
 */
class DefaultExpeditedWorkContentNotificationHelper(private val context: Context) {

    private companion object {
        private const val CHANNEL_ID = "default"

        /**
         * Taken from the class's hash code, so every instance in a process shares one id, and
         * repeated work updates one notification rather than adding more.
         */
        private val NOTIFICATION_ID = DefaultExpeditedWorkContentNotificationHelper::class.java.hashCode()
    }

    fun createForegroundInfo(): ForegroundInfo {
        val notification = createNotification()
        // The constructor that takes a foreground service type exists only from API 29; below
        // that, the type cannot be passed.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            ForegroundInfo(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        else ForegroundInfo(NOTIFICATION_ID, notification)
    }

    /**
     * The title and text are fixed strings, and the notification is built afresh on each call.
     */
    private fun createNotification(): Notification =
        NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(context.getString(R.string.updating_content))
            .setContentText(context.getString(R.string.merlin_is_working_in_the_background))
            .setSmallIcon(R.drawable.icon_notification_merlin)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setLocalOnly(true)
            .setVisibility(NotificationCompat.VISIBILITY_SECRET)
            .setOngoing(false)
            .build()
}
