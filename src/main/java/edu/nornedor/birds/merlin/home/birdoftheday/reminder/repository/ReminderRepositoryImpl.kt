/*
 * Keeps ReminderSettings as one JSON string in the default shared preferences. A read decodes that
 * string, and falls back to default settings when it is empty or cannot be decoded rather than
 * failing. A save encodes the settings and commits them. Both run on Schedulers.single(), so reads
 * and saves execute one at a time on one thread, in subscription order.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.reminder.repository

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import edu.nornedor.birds.merlin.home.birdoftheday.reminder.data.ReminderSettings

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import timber.log.Timber

class ReminderRepositoryImpl(private val context: Context) : ReminderRepository {

    /**
     * Lazy, so the preferences are first fetched on the scheduler thread when a read or save runs,
     * not at construction.
     */
    private val prefs: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    private companion object {
        @Deprecated("")
        const val KEY_BOTD_REMINDER_SETTINGS = "botd.reminder.settings"
    }

    override fun getReminderSettings(): Single<ReminderSettings> {
        return Single.create<ReminderSettings> { emitter ->
            try {
                val settingsJson = prefs.getString(KEY_BOTD_REMINDER_SETTINGS, "")
                Timber.v("getReminderSettings(): $settingsJson")
                // An empty string, the getString default when the key is missing, means nothing
                // was saved yet, so defaults apply.
                val settings = if (!settingsJson.isNullOrEmpty()) {
                    Json.decodeFromString<ReminderSettings>(settingsJson)
                } else {
                    ReminderSettings()
                }
                if (!emitter.isDisposed) {
                    Timber.v("getReminderSettings(): emitting $settings")
                    emitter.onSuccess(settings)
                }
            } catch (e: Exception) {
                Timber.e(e, "getReminderSettings()")
                if (!emitter.isDisposed) {
                    emitter.onSuccess(ReminderSettings())
                }
            }
        }.subscribeOn(Schedulers.single())
    }

    override fun saveReminderSettings(settings: ReminderSettings): Completable =
        Completable.fromAction {
            Timber.v("saveReminderSettings(): $settings")
            val value = Json.encodeToString(settings)
            Timber.v("saveReminderSettings(): $value")
            with(prefs.edit()) {
                putString(KEY_BOTD_REMINDER_SETTINGS, value)
                // commit writes synchronously, so the Completable finishes only after the write;
                // its boolean result is ignored.
                commit()
            }
        }.doOnError {
            Timber.e(it)
        }.subscribeOn(Schedulers.single())
}
