/*
 * Turns ReminderSettings into one AlarmManager alarm. When enabled, the alarm is set for the next
 * time the configured hour and minute occur; when disabled, it is cancelled. Setting and
 * cancelling use one PendingIntent: a broadcast to ReminderAlarmBroadcastReceiver with the send
 * action and request code 0. Any instance builds an equal PendingIntent, so a new schedule
 * replaces the earlier alarm, and cancelling works from a different instance than the one that set
 * it.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.reminder.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.format.DateFormat

import edu.nornedor.birds.merlin.home.birdoftheday.reminder.data.ReminderSettings

import java.util.Calendar

import timber.log.Timber

class ReminderScheduler(private val context: Context) {
    private val alarmManager = context.getSystemService(AlarmManager::class.java)

    /**
     * Lazy, so the PendingIntent is only built when an alarm is set or cancelled.
     */
    private val pendingIntent: PendingIntent by lazy {
        PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, ReminderAlarmBroadcastReceiver::class.java).apply {
                    action = ReminderAlarmBroadcastReceiver.ACTION_SEND_NOTIFICATION
                },
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun updateSchedule(settings: ReminderSettings) {
        Timber.v("updateSchedule(): $settings")
        if (settings.enabled) {
            scheduleReminder(settings)
        } else {
            cancelReminder()
        }
    }

    private fun scheduleReminder(settings: ReminderSettings) {
        if (settings.enabled) {
            val nextReminder = getNextReminderTime(settings)
            // RTC_WAKEUP uses wall-clock time and wakes the device; the alarm fires once, so the
            // receiver must set the next one.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextReminder.timeInMillis, pendingIntent)
            Timber.i(
                    "scheduleReminder(): scheduled reminder for ${
                        DateFormat.format(
                                "yyyy-MM-dd HH:mm",
                                nextReminder
                        )
                    }"
            )
        }
    }

    /**
     * Today's date with the configured hour and minute and zero seconds. At 14:30, a setting of
     * 08:00 is already past and moves to 08:00 tomorrow, while 18:15 stays today. A setting equal
     * to the current minute also moves a day, because the seconds are reset to zero.
     */
    private fun getNextReminderTime(settings: ReminderSettings): Calendar {
        return Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            set(Calendar.HOUR_OF_DAY, settings.time.hour)
            set(Calendar.MINUTE, settings.time.minute)
            set(Calendar.SECOND, 0)

            // Milliseconds are left over from the first reading, so this compares against a new
            // reading of the clock.
            if (timeInMillis < System.currentTimeMillis()) {
                add(Calendar.DAY_OF_YEAR, 1)
            }
        }
    }

    private fun cancelReminder() {
        alarmManager.cancel(pendingIntent)
    }
}
