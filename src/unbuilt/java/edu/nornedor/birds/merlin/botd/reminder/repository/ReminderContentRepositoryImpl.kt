/*
 * Reads reminder titles and messages from the app's string-array resources and wraps each list in
 * a Single on the IO scheduler. A failed resource lookup gives an empty list instead of an error,
 * which the content use case turns into empty text.
 */
package edu.nornedor.birds.merlin.botd.reminder.repository

import android.content.Context

import com.labs.merlinbirdid.app.R

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class ReminderContentRepositoryImpl(
    private val context: Context
) : ReminderContentRepository {

    override fun getTitles(): Single<List<String>> = try {
        Single.just(context.resources.getStringArray(R.array.botd_daily_reminder_titles).toList())
    } catch (e: Exception) {
        Single.just(emptyList())
    }.subscribeOn(Schedulers.io())

    override fun getMessages(): Single<List<String>> = try {
        Single.just(context.resources.getStringArray(R.array.botd_daily_reminder_messages).toList())
    } catch (e: Exception) {
        Single.just(emptyList())
    }.subscribeOn(Schedulers.io())

}
