/*
 * Reads reminder titles and messages from string-array resources and wraps each list in a Single.
 * A failed lookup gives an empty list.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.reminder.repository

import android.content.Context

import com.labs.merlinbirdid.app.R

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ReminderContentRepositoryImpl(private val context: Context) : ReminderContentRepository {

    override fun getTitles(): Single<List<String>> {
        // The try block runs when this method is called, before Single.just wraps its result, so
        // the resource lookup happens on the caller's thread and subscribeOn only affects
        // delivery.
        return Single.just(try {
            context.resources
                .getStringArray(R.array.botd_daily_reminder_titles)
                .toList()
        } catch (e: Exception) {
            // A missing array or any other exception becomes an empty list, never an error.
            emptyList()
        }).subscribeOn(Schedulers.io())
    }

    override fun getMessages(): Single<List<String>> {
        return Single.just(try {
            context.resources
                .getStringArray(R.array.botd_daily_reminder_messages)
                .toList()
        } catch (e: Exception) {
            emptyList()
        }).subscribeOn(Schedulers.io())
    }
}
