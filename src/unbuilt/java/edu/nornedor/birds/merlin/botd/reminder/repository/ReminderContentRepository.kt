/*
 * Supplies the pools of reminder titles and messages, each as one list.
 */
package edu.nornedor.birds.merlin.botd.reminder.repository

import io.reactivex.Single

interface ReminderContentRepository {

    fun getTitles(): Single<List<String>>

    fun getMessages(): Single<List<String>>

}
