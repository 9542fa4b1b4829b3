/*
 * Base for receivers that react to one given broadcast action by loading the reminder settings and
 * applying them again through ManageReminderUseCase. goAsync keeps the broadcast pending while the
 * work runs. onReceive waits for the work, which is cut off after 5 seconds, with errors logged
 * and swallowed.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.reminder.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import edu.nornedor.birds.merlin.home.birdoftheday.reminder.usecase.ManageReminderUseCase

import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.koin.java.KoinJavaComponent

import timber.log.Timber

abstract class BaseReminderReschedulingReceiver(private val action: String) : BroadcastReceiver() {
    private val manageReminderUseCase: ManageReminderUseCase by KoinJavaComponent.inject(ManageReminderUseCase::class.java)

    override fun onReceive(context: Context, intent: Intent) {
        Timber.v("onReceive(): $intent")
        if (intent.action == action) {
            // Broadcasts with any other action are ignored.
            rescheduleReminder(goAsync())
        }
    }

    private fun rescheduleReminder(pr: PendingResult) {
        // blockingGet holds the thread that runs onReceive until the chain finishes or times out;
        // with onErrorComplete, it does not throw.
        manageReminderUseCase.getReminderSettings()
                .flatMapCompletable { settings -> manageReminderUseCase.updateReminder(settings) }
                .timeout(5, TimeUnit.SECONDS)
                .doOnError(Timber::e)
                .onErrorComplete()
                .subscribeOn(Schedulers.io())
                .blockingGet()
        // Reached on success, error and timeout alike, so the pending broadcast is always
        // finished.
        pr.finish()
    }
}
