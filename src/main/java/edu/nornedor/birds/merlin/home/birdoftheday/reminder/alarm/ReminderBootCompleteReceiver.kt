/*
 * Reapplies the reminder schedule when the device finishes booting.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.reminder.alarm

import android.content.Intent

class ReminderBootCompleteReceiver : BaseReminderReschedulingReceiver(Intent.ACTION_BOOT_COMPLETED)
