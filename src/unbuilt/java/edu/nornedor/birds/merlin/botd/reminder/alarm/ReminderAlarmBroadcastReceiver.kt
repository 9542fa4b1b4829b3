/*
 * Handles the reminder alarm: it sends the reminder notification, then reads the settings and
 * schedules the next alarm with ReminderScheduler. The chain runs on an IO thread while onReceive
 * waits up to five seconds. Errors are logged and dropped, and the pending result from goAsync is
 * finished afterwards.
 */
package edu.nornedor.birds.merlin.botd.reminder.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import edu.nornedor.birds.merlin.botd.reminder.usecase.ManageReminderUseCase
import edu.nornedor.birds.merlin.botd.reminder.usecase.SendReminderUseCase

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.koin.java.KoinJavaComponent.inject

import timber.log.Timber

class ReminderAlarmBroadcastReceiver : BroadcastReceiver() {

    /**
     * Both use cases come lazily from Koin and are resolved on first use in sendNotification.
     */
    private val sendReminderUseCase: SendReminderUseCase by inject(SendReminderUseCase::class.java)
    private val manageReminderUseCase: ManageReminderUseCase by inject(ManageReminderUseCase::class.java)

    override fun onReceive(context: Context, intent: Intent) {
        Timber.v("onReceive(): ${intent.action}")

        if (intent.action != ACTION_SEND_NOTIFICATION) return
        sendNotification(context, goAsync())
    }

    private fun sendNotification(context: Context, pr: BroadcastReceiver.PendingResult) {
        // Because of andThen, the next alarm is scheduled only after sendReminder completes, so a
        // failed send also skips rescheduling.
        val completable: Completable = sendReminderUseCase
                .sendReminder()
                .andThen(scheduleNextReminder(context))
                .subscribeOn(Schedulers.io())

        // allow up to five seconds to complete the work
        completable
            .doOnError { Timber.e(it) }
            .onErrorComplete()
            .blockingAwait(5, TimeUnit.SECONDS)

        pr.finish()
    }

    private fun scheduleNextReminder(context: Context): Completable {
        val reminderSettings = manageReminderUseCase.getReminderSettings()
        // The scheduler runs only when a settings value is emitted, and ignoreElement reduces the
        // result to plain completion.
        return reminderSettings.doOnSuccess { settings ->
            val scheduler = ReminderScheduler(context)
            scheduler.updateSchedule(settings)
        }.ignoreElement()
    }

    companion object {
        /**
         * It must match the action that ReminderScheduler puts on its alarm intent, or onReceive
         * drops the alarm.
         */
        const val ACTION_SEND_NOTIFICATION: String = "SEND_NOTIFICATION"
    }

}
