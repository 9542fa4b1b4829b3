/*
 * Builds, posts and cancels the falke status notifications through the Android
 * NotificationManager. On construction it registers one low-importance channel on Android O and
 * later. Every notification is then made from a fresh base builder bound to that channel, given
 * its text, and posted or cancelled under fixed IDs. The default notification is handed back with
 * its ID so that a caller can post it itself.
 */
package com.labs.merlinbirdid.swarovski.falke.service.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.swarovski.falke.view.FalkeStatusViewDto
import com.labs.merlinbirdid.util.notifyIfPossible

class FalkeNotificationManagerImpl(private val context: Context) : FalkeNotificationManager {

    companion object {
        /**
         * Fixed IDs let a later post replace the same notification, and they let cancelAll remove
         * each of the three.
         */
        const val DEFAULT_NOTIFICATION_ID = 12000
        const val DOWNLOAD_PICTURES_NOTIFICATION_ID = 12001
        const val DOWNLOAD_PICTURES_RESULT_NOTIFICATION_ID = 12002
    }

    /**
     * This must stay declared above the init block, because properties initialise in order and
     * createChannels uses it.
     */
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private val defaultTitle by lazy { context.getString(R.string.falke) }
    private val defaultChannelName by lazy {
        context.getString(R.string.falke_notification_background_service_channel_name)
    }
    /**
     * The localized channel name doubles as the channel ID, so a different translation registers a
     * separate channel.
     */
    private val defaultChannelId by lazy { defaultChannelName }

    private val newThumbnailHelper by lazy {
        NewThumbnailNotificationHelper(context, getBaseBuilder())
    }

    init {
        // Channels only exist from API 26, so older devices skip this step and the builder's
        // channel ID is ignored there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannels()
        }
    }

    override fun defaultNotification(): Pair<Int, Notification> {
        // The empty text leaves only the title showing until notify replaces it under the same ID.
        return Pair(DEFAULT_NOTIFICATION_ID, getBaseBuilder().setContentText("").build())
    }

    private fun createChannels() {
        createDefaultChannel()
    }

    /**
     * Creates the default channel with low importance, without vibration or lights
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createDefaultChannel() {
        NotificationChannel(
                defaultChannelId,
                defaultChannelName,
                NotificationManager.IMPORTANCE_LOW
        ).let {
            it.enableVibration(false)
            it.enableLights(false)
            notificationManager.createNotificationChannel(it)
        }
    }


    /**
     * Returns a new builder on each call. It is ongoing so the user cannot swipe it away, shows no
     * timestamp, and alerts only on the first post for an ID.
     */
    private fun getBaseBuilder(): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, defaultChannelId).apply {
            setTicker(defaultTitle)
            setContentTitle(defaultTitle)
            setOngoing(true)
            setShowWhen(false)
            setOnlyAlertOnce(true)
            setGroup(defaultTitle)
            setSmallIcon(R.drawable.icon_notification_merlin)
            color = ContextCompat.getColor(context, R.color.color_notification_icon)
        }
    }

    /**
     * This method cancels the default and the picture download notifications
     */
    override fun cancelAll() {
        notificationManager.cancel(DEFAULT_NOTIFICATION_ID)
        notificationManager.cancel(DOWNLOAD_PICTURES_NOTIFICATION_ID)
        notificationManager.cancel(DOWNLOAD_PICTURES_RESULT_NOTIFICATION_ID)
    }

    override fun notify(status: FalkeStatusViewDto) {
        getBaseBuilder()
                .setContentText(status.message)
                .build()
                .let { notifyIfPossible(notificationManager, DEFAULT_NOTIFICATION_ID, it, context) }
    }
}
