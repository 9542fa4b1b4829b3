/*
 * String keys for the reminder notification's title and body.
 */
package edu.nornedor.birds.merlin.botd.reminder.data

object ReminderConstants {

    const val BOTD_NOTIFICATION_TITLE: String = "botd_notification_title"
    const val BOTD_NOTIFICATION_BODY: String = "botd_notification_body"

}
