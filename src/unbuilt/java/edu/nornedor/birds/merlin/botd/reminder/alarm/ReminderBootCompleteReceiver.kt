/*
 * Re-applies the stored reminder schedule when a boot-completed broadcast arrives.
 */
package edu.nornedor.birds.merlin.botd.reminder.alarm

import android.content.Intent

class ReminderBootCompleteReceiver : BaseReminderReschedulingReceiver(Intent.ACTION_BOOT_COMPLETED)
