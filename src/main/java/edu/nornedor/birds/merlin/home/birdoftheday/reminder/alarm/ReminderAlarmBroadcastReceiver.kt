/*
 * Handles the reminder alarm. It sends the reminder, then reloads the settings and hands them to
 * ReminderScheduler to set the next alarm. A failed send is logged and skipped so that the next
 * alarm is still scheduled. The whole chain has a 5-second limit, its errors are logged and
 * swallowed, and the receiver blocks until it ends before finishing the PendingResult from
 * goAsync.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.reminder.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import edu.nornedor.birds.merlin.home.birdoftheday.reminder.usecase.ManageReminderUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.reminder.usecase.SendReminderUseCase

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.koin.java.KoinJavaComponent

import timber.log.Timber

class ReminderAlarmBroadcastReceiver : BroadcastReceiver() {
    private val sendReminderUseCase: SendReminderUseCase by KoinJavaComponent.inject(SendReminderUseCase::class.java)
    private val manageReminderUseCase: ManageReminderUseCase by KoinJavaComponent.inject(ManageReminderUseCase::class.java)

    override fun onReceive(context: Context, intent: Intent) {
        Timber.v("onReceive(): ${intent.action}")
        // Must match the action that ReminderScheduler puts on its alarm intent.
        if (intent.action == ACTION_SEND_NOTIFICATION) {
            sendNotification(context, goAsync())
        }
    }

    private fun sendNotification(context: Context, pr: PendingResult) {
        // The next alarm is set only after the reminder has been sent or has failed.
        sendReminderUseCase.sendReminder()
                .doOnError(Timber::e)
                .onErrorComplete()
                .andThen(scheduleNextReminder(context))
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .doOnError(Timber::e)
                .onErrorComplete()
                .blockingAwait()

        // Always reached, because every error was turned into completion above.
        pr.finish()
    }

    /**
     * Schedules as a side effect of the settings arriving; the settings value itself is dropped.
     */
    private fun scheduleNextReminder(context: Context): Completable {
        return manageReminderUseCase.getReminderSettings()
                .doOnSuccess { ReminderScheduler(context).updateSchedule(it) }
                .ignoreElement()
    }

    companion object {
        /**
         * Shared with ReminderScheduler's intent, so the two must stay the same.
         */
        const val ACTION_SEND_NOTIFICATION = "SEND_NOTIFICATION"
    }
}
