/*
 * Persists reminder settings as one JSON string under a single key in the default shared
 * preferences. Reads and writes both run on RxJava's single scheduler, so they execute one at a
 * time on one shared thread in subscription order. Reading never fails: missing, empty or
 * undecodable data gives a default ReminderSettings.
 */
package edu.nornedor.birds.merlin.botd.reminder.repository

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.preference.PreferenceManager

import edu.nornedor.birds.merlin.botd.reminder.data.ReminderSettings

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import kotlinx.serialization.json.Json

import timber.log.Timber

internal class ReminderRepositoryImpl(
    private val context: Context
) : ReminderRepository {

    private val prefs: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    override fun getReminderSettings(): Single<ReminderSettings> {
        return Single.create<ReminderSettings> { emitter ->
            try {
                val serializedSettings = prefs.getString(KEY_BOTD_REMINDER_SETTINGS, "")
                Timber.v("getReminderSettings(): $serializedSettings")
                // A missing key returns the empty default and skips decoding, so the constructor's
                // defaults are used.
                val reminderSettings = if (serializedSettings.isNullOrEmpty()) {
                    ReminderSettings()
                } else {
                    Json.decodeFromString(ReminderSettings.serializer(), serializedSettings)
                }
                if (!emitter.isDisposed) {
                    Timber.v("getReminderSettings(): emitting $reminderSettings")
                    emitter.onSuccess(reminderSettings)
                }
            } catch (e: Exception) {
                // Decode and read errors are logged and replaced by defaults, so subscribers never
                // receive an error from this Single.
                Timber.e(e, "getReminderSettings()")
                // Emitting is skipped once the subscriber has disposed.
                if (!emitter.isDisposed) {
                    emitter.onSuccess(ReminderSettings())
                }
            }
        }.subscribeOn(Schedulers.single())
    }

    override fun saveReminderSettings(settings: ReminderSettings): Completable {
        return Completable.fromAction {
            Timber.v("saveReminderSettings(): $settings")
            val serializedSettings = Json.encodeToString(ReminderSettings.serializer(), settings)
            Timber.v("saveReminderSettings(): $serializedSettings")
            // commit = true writes synchronously, so completion means the value has been written
            // to disk rather than queued.
            prefs.edit(commit = true) { putString(KEY_BOTD_REMINDER_SETTINGS, serializedSettings) }
        }.doOnError {
            Timber.e(it)
        }.subscribeOn(Schedulers.single())
    }

    private companion object {

        /**
         * Changing this key orphans previously saved settings, and reads would then fall back to
         * the defaults.
         */
        const val KEY_BOTD_REMINDER_SETTINGS = "botd.reminder.settings"

    }

}
