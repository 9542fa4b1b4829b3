/*
 * Defines two string constants, labelled as reminder notification title and body.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.reminder.data

object ReminderConstants {

    const val BOTD_NOTIFICATION_BODY = "botd_notification_body"
    const val BOTD_NOTIFICATION_TITLE = "botd_notification_title"
}
