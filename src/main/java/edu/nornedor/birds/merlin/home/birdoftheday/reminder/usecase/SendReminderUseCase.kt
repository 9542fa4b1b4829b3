package edu.nornedor.birds.merlin.home.birdoftheday.reminder.usecase

import io.reactivex.Completable

/**
 * Sends a daily reminder, if necessary.
 */
interface SendReminderUseCase {

    /**
     * Completes even when sending fails. Errors are logged, not passed on.
     */
    fun sendReminder(): Completable

}
