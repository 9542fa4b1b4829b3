/*
 * Registers two notification channels at startup, a low-importance one with id "default" and a
 * default-importance, soundless one with id "DownloadService". On Android versions below 8.0 both
 * methods do nothing, because channels only exist from API 26. Each channel name comes from a
 * string resource, with a fixed fallback when that string is blank. Logging is a dependency, so
 * the Timber debug lines have a planted tree.
 */
package edu.nornedor.birds.merlin.startup

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.startup.Initializer
import com.labs.merlinbirdid.app.R
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

class NotificationChannelsInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        createDefaultNotificationChannel(context)
        createDownloadNotificationChannel(context)
    }

    private fun createDefaultNotificationChannel(context: Context) {
        // Channel APIs only exist from API 26, so older devices skip this method entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Timber.d("create(): creating Android 8+ default notification channel")

            // defaultIfBlank keeps the name non-empty; an empty or whitespace-only resource yields
            // "General".
            val name: CharSequence = StringUtils.defaultIfBlank(
                context.getString(R.string.default_notification_channel_name),
                "General"
            )
            // IMPORTANCE_LOW shows the notification without making a sound.
            val importance: Int = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel("default", name, importance)
            channel.description = context.getString(R.string.default_notification_channel_description)
            val notificationManager: NotificationManager =
                context.getSystemService(NotificationManager::class.java)
            // This runs on every startup, and re-creating an existing channel id leaves
            // user-changed importance and sound settings in place while updating the name and
            // description.
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun createDownloadNotificationChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Timber.d("create(): creating Android 8+ download notification channel")

            val name: CharSequence = StringUtils.defaultIfBlank(
                context.getString(R.string.download_service_channel_name),
                "Downloads"
            )

            // IMPORTANCE_DEFAULT would normally play a sound, so the sound is removed below.
            val importance: Int = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel("DownloadService", name, importance)
            channel.description =
                context.getString(R.string.download_service_channel_description)
            // Disable sound for this channel so download notifications are presented silently.
            channel.setSound(null, null)

            val notificationManager: NotificationManager =
                context.getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(LoggingInitializer::class.java)
    }

}
