package edu.nornedor.birds.merlin.home.birdoftheday.reminder.data

/**
 * Title and body of one daily reminder notification.
 */
data class ReminderContent(
    val title: String,
    val body: String
)
