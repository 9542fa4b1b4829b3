package com.labs.merlinbirdid.swarovski.falke.service.notification

import android.app.Notification
import com.labs.merlinbirdid.swarovski.falke.view.FalkeStatusViewDto

/**
 * defaultNotification returns the id with the notification, so the caller posts or cancels that
 * same id.
 */
interface FalkeNotificationManager {
    /**
     * This method shows the default notification with the message of the given status
     */
    fun notify(status: FalkeStatusViewDto)

    /**
     * This method creates a default notification
     */
    fun defaultNotification(): Pair<Int, Notification>

    /**
     * This method cancels all the displayed notifications
     */
    fun cancelAll()
}
