/*
 * Exposes the reminder notification channel ID to Java as ReminderSettingsKt.
 */
@file:JvmName("ReminderSettingsKt")

package edu.nornedor.birds.merlin.botd.reminder.data

const val BOTD_REMINDER_CHANNEL_ID = "botd_reminder_channel"
