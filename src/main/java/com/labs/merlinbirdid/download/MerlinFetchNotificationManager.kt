package com.labs.merlinbirdid.download

import android.content.Context
import com.tonyodev.fetch2.DefaultFetchNotificationManager

/**
 * Fetch's download notifications, posted on the app's download channel.
 */
class MerlinFetchNotificationManager(context: Context) : DefaultFetchNotificationManager(context) {

    override fun getChannelId(notificationId: Int, context: Context): String =
        FetchDownloadManager.NOTIFICATION_CHANNEL_ID
}
