/*
 * Defines loading and saving of the user's reminder settings: loading as a Single, saving as a
 * Completable.
 */
package edu.nornedor.birds.merlin.botd.reminder.repository

import edu.nornedor.birds.merlin.botd.reminder.data.ReminderSettings

import io.reactivex.Completable
import io.reactivex.Single

interface ReminderRepository {

    /**
     * Fetches the reminder data.
     */
    fun getReminderSettings(): Single<ReminderSettings>

    /**
     * Saves reminder data.
     */
    fun saveReminderSettings(settings: ReminderSettings): Completable

}
