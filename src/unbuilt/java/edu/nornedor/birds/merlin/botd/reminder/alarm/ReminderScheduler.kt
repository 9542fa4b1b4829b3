/*
 * Turns reminder settings into one AlarmManager alarm. Enabled settings set a wake-up alarm at the
 * next occurrence of the configured time, and disabled settings cancel it. Setting and cancelling
 * share one PendingIntent aimed at ReminderAlarmBroadcastReceiver, so a new schedule replaces the
 * old alarm.
 */
package edu.nornedor.birds.merlin.botd.reminder.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.format.DateFormat

import edu.nornedor.birds.merlin.botd.reminder.data.ReminderSettings

import java.util.Calendar

import timber.log.Timber

class ReminderScheduler(private val context: Context) {

    private val alarmManager: AlarmManager = context.getSystemService(AlarmManager::class.java)

    // PendingIntent that delivers the reminder broadcast.
    private val pendingIntent: PendingIntent by lazy {
        val alarmIntent = Intent(context, ReminderAlarmBroadcastReceiver::class.java)
        alarmIntent.action = ReminderAlarmBroadcastReceiver.ACTION_SEND_NOTIFICATION
        // The fixed request code 0 and the same intent give the same PendingIntent each time,
        // which lets cancel find the alarm that was set.
        PendingIntent.getBroadcast(
            context,
            0,
            alarmIntent,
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
        if (!settings.enabled) return

        val reminderTime = getNextReminderTime(settings)

        // setAndAllowWhileIdle can fire during device idle, but its delivery time is not exact.
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reminderTime.timeInMillis, pendingIntent)
        Timber.i("scheduleReminder(): scheduled reminder for ${DateFormat.format("yyyy-MM-dd HH:mm", reminderTime)}")
    }

    /**
     * For example, at 09:30 with 08:00 configured, today 08:00 is already past, so the alarm goes
     * to tomorrow 08:00; with 10:00 configured it stays today.
     */
    private fun getNextReminderTime(settings: ReminderSettings) = Calendar.getInstance().apply {
        timeInMillis = System.currentTimeMillis()
        set(Calendar.HOUR_OF_DAY, settings.time.hour)
        set(Calendar.MINUTE, settings.time.minute)
        set(Calendar.SECOND, 0)
        if (timeInMillis < System.currentTimeMillis()) {
            add(Calendar.DAY_OF_MONTH, 1)
        }
    }

    private fun cancelReminder() {
        alarmManager.cancel(pendingIntent)
    }

}
