/*
 * Applies a user's reminder settings to the device and to storage. It turns the boot and
 * time-change broadcast receivers on or off, creates the notification channel when reminders are
 * enabled, and saves the settings. Only after the save does it reschedule the alarm. Reading
 * settings is handed straight to the repository. The alarm scheduler is built lazily on first use,
 * and the channel id created here must match the one SendReminderUseCaseImpl posts to.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.reminder.usecase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import com.labs.merlinbirdid.app.R

import edu.nornedor.birds.merlin.home.birdoftheday.reminder.alarm.ReminderBootCompleteReceiver
import edu.nornedor.birds.merlin.home.birdoftheday.reminder.alarm.ReminderScheduler
import edu.nornedor.birds.merlin.home.birdoftheday.reminder.alarm.ReminderSystemTimeChangedReceiver
import edu.nornedor.birds.merlin.home.birdoftheday.reminder.data.ReminderSettings
import edu.nornedor.birds.merlin.home.birdoftheday.reminder.repository.ReminderRepository

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Wraps [ReminderRepository] functions that handle user reminder settings, along with alarm state.
 */
internal class ManageReminderUseCaseImpl(
    private val context: Context,
    private val reminderRepository: ReminderRepository
) : ManageReminderUseCase {

    private val scheduler: ReminderScheduler by lazy {
        ReminderScheduler(context)
    }

    /**
     * The work inside fromAction runs only when something subscribes. If it throws, andThen never
     * subscribes to the save, and doOnComplete never runs, so the schedule is left untouched.
     */
    override fun updateReminder(settings: ReminderSettings): Completable {
        return Completable.fromAction {
            // The receivers are switched on every call. The channel is only created when enabling,
            // so disabling leaves an existing channel in place.
            updateBroadcastReceivers(settings)
            if (settings.enabled) {
                createNotificationChannel()
            }
        }.andThen(
            reminderRepository.saveReminderSettings(settings)
        ).doOnComplete {
            // The alarm should be updated only AFTER the reminder data have been saved
            scheduler.updateSchedule(settings)
        }
    }

    override fun getReminderSettings(): Single<ReminderSettings> {
        return reminderRepository.getReminderSettings()
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from Android 8.0 (API 26). On older versions no channel
        // is needed and this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.botd_reminder_channel_name)
            val importance = NotificationManager.IMPORTANCE_HIGH
            // Calling this on each enable is harmless for an existing channel: the system keeps
            // the user's settings for it, and only the name and description can change.
            val channel = NotificationChannel("botd_reminder_channel", name, importance).apply {
                description = context.getString(R.string.botd_reminder_channel_description)
            }
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun updateBroadcastReceivers(settings: ReminderSettings) {
        (ReminderBootCompleteReceiver::class.java).setBroadcastReceiverEnabledState(
            settings.enabled
        )
        (ReminderSystemTimeChangedReceiver::class.java).setBroadcastReceiverEnabledState(
            settings.enabled
        )
    }

    /**
     * Enables or disables a [BroadcastReceiver].
     */
    private fun Class<*>.setBroadcastReceiverEnabledState(enabled: Boolean) {
        // This extension on Class lets the same toggle apply to each receiver class. The component
        // is resolved inside the application's own package.
        val componentName = ComponentName(context.applicationContext, this)
        val enabledState = if (enabled) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        } else {
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }
        // DONT_KILL_APP keeps the running process alive while the state changes. The enabled state
        // set here persists across restarts.
        context.applicationContext.packageManager?.setComponentEnabledSetting(
            componentName, enabledState, PackageManager.DONT_KILL_APP
        )
    }

}
