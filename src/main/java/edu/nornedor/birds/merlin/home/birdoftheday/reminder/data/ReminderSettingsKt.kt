/*
 * Top-level reminder channel ID constant; JvmName names the Java class that holds it.
 */
@file:JvmName("ReminderSettingsKt")

package edu.nornedor.birds.merlin.home.birdoftheday.reminder.data

const val BOTD_REMINDER_CHANNEL_ID = "botd_reminder_channel"
