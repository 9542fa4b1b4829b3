package edu.nornedor.birds.merlin.home.birdoftheday.reminder.usecase

import edu.nornedor.birds.merlin.home.birdoftheday.reminder.data.ReminderSettings

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Wraps [ReminderRepository] functions that pertain to user reminder settings.
 */
interface ManageReminderUseCase {

    /**
     * Applies the settings to receivers, channel and alarm, and persists them.
     */
    fun updateReminder(settings: ReminderSettings): Completable
    
    fun getReminderSettings(): Single<ReminderSettings>

}
