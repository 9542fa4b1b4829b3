/*
 * Abstract receiver that reacts only to the intent action its subclass passes in by reading the
 * stored reminder settings and re-applying them through the manage-reminder use case. It keeps the
 * broadcast alive with goAsync, waits on the work for at most five seconds, logs and drops any
 * error, and then finishes the pending result.
 */
package edu.nornedor.birds.merlin.botd.reminder.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import edu.nornedor.birds.merlin.botd.reminder.repository.ReminderRepositoryImpl
import edu.nornedor.birds.merlin.botd.reminder.usecase.ManageReminderUseCase
import edu.nornedor.birds.merlin.botd.reminder.usecase.ManageReminderUseCaseImpl

import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Base class for receivers which reschedule the reminder.
 */
abstract class BaseReminderReschedulingReceiver(private val action: String) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            setupTimber()
        }

        Timber.v("onReceive(): $intent")
        // Broadcasts other than the subclass's action are ignored.
        if (intent.action != action) return
        // goAsync keeps the broadcast alive until the pending result is finished.
        rescheduleReminder(context, goAsync())
    }

    private fun rescheduleReminder(context: Context, pr: PendingResult) {
        val repository = ReminderRepositoryImpl(context)
        val mruc: ManageReminderUseCase = ManageReminderUseCaseImpl(context, repository)
        // The reschedule uses the settings read here, so the stored settings win over any earlier
        // schedule.
        val reminderSettings = mruc.getReminderSettings()
        val completable = reminderSettings.flatMapCompletable { settings ->
            mruc.updateReminder(settings)
        }

        // allow up to five seconds to complete the work
        completable
            .timeout(5, TimeUnit.SECONDS)
            .doOnError { Timber.e(it) }
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
            .blockingAwait()

        // Reached after success, failure or timeout, since onErrorComplete turns every error into
        // completion.
        pr.finish()
    }

    private fun setupTimber() {}

}
