/*
 * Builds the ForegroundInfo that DeleteRegionPackWorker shows while deleting. It is a quiet,
 * minimum-priority notification posted under one fixed ID, typed as a data-sync foreground service
 * on Android 10 and later.
 */
package edu.nornedor.birds.merlin.packs.work

import android.app.Notification
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.ForegroundInfo
import com.labs.merlinbirdid.app.R

@Suppress("MagicNumber", "MemberOrder")
class NotificationHelper(private val context: Context) {
  /**
   * hashCode() here is the companion object's own, computed once per process. Every ForegroundInfo
   * reuses it, so repeated calls replace the same notification.
   */
  private companion object {
    // Random, static id.
    private val NOTIFICATION_ID: Int = hashCode()
  }
  
  fun createForegroundInfo(): ForegroundInfo {
    val notification = createNotification()
    
    // Android 10 added foreground service types; older versions take the two-argument constructor.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      ForegroundInfo(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
    }
    else ForegroundInfo(NOTIFICATION_ID, notification)
  }
  
  private fun createNotification(): Notification {
    val title = context.getString(R.string.deleting_content)
    val message = context.getString(R.string.merlin_is_deleting_content)
    
    return NotificationCompat.Builder(context, "default")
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
