/*
 * Declares the contract for building one reminder's title and body, delivered once through a
 * Single.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.reminder.usecase

import edu.nornedor.birds.merlin.home.birdoftheday.reminder.data.ReminderContent

import io.reactivex.Single

interface GetReminderContentUseCase {

    /**
     * Gets a randomly generated [ReminderContent].
     */
    fun getReminderContent(): Single<ReminderContent>

}
