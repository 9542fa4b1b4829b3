/*
 * Supplies candidate reminder titles and message bodies as asynchronous lists.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.reminder.repository

import io.reactivex.Single

interface ReminderContentRepository {
    fun getTitles(): Single<List<String>>
    fun getMessages(): Single<List<String>>
}
