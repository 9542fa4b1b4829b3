/*
 * Reapplies the reminder schedule when the system clock is changed.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.reminder.alarm

import android.content.Intent

class ReminderSystemTimeChangedReceiver : BaseReminderReschedulingReceiver(Intent.ACTION_TIME_CHANGED)
