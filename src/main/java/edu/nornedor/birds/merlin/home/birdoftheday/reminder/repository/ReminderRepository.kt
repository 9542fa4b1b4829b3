/*
 * Contract for loading and saving reminder settings: loading emits a value, and saving only
 * signals completion.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.reminder.repository

import edu.nornedor.birds.merlin.home.birdoftheday.reminder.data.ReminderSettings

import io.reactivex.Completable
import io.reactivex.Single

interface ReminderRepository {
    fun getReminderSettings(): Single<ReminderSettings>
    fun saveReminderSettings(settings: ReminderSettings): Completable
}
