package edu.nornedor.birds.merlin.botd.reminder.alarm

import android.content.Intent

/**
 * Reschedules the reminder when the user changes the system time, so that it keeps
 * firing at the configured time.
 */
class ReminderSystemTimeChangedReceiver : BaseReminderReschedulingReceiver(Intent.ACTION_TIME_CHANGED)
