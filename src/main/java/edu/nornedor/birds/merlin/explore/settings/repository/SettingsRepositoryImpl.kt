/*
 * Stores one ExploreBirdsSettings object as a JSON string under a single key in the default shared
 * preferences, and reads it back. Both operations run on RxJava's single scheduler, so reads and
 * writes execute one at a time on the same thread, in subscription order. Reading never fails
 * downstream: a missing, empty or undecodable value yields a default ExploreBirdsSettings.
 */
package edu.nornedor.birds.merlin.explore.settings.repository

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.preference.PreferenceManager

import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

import timber.log.Timber

class SettingsRepositoryImpl(
    private val context: Context
) : SettingsRepository {
    /**
     * Created on first access, which happens inside the Rx callbacks and so on the single
     * scheduler thread.
     */
    private val prefs: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(context) }

    override fun save(settings: ExploreBirdsSettings): Completable {
        return Completable.fromAction {
            Timber.v("save(): $settings")
            val json = Json.encodeToString(ExploreBirdsSettings.serializer(), settings)
            Timber.v("save(): $json")
            // With commit = true the write is synchronous, so the Completable completes only after
            // the value is written.
            prefs.edit(commit = true) { putString(SETTINGS_KEY, json) }
        }
            .doOnError { Timber.e(it) }
            .subscribeOn(Schedulers.single())
    }

    override fun getSettings(): Single<ExploreBirdsSettings> {
        return Single.create<ExploreBirdsSettings> { emitter ->
            try {
                val json = prefs.getString(SETTINGS_KEY, "")
                Timber.v("getSettings(): $json")
                // An absent key returns the empty default string, which selects the default
                // settings instead of attempting a decode.
                val settings = if (!json.isNullOrEmpty()) Json.decodeFromString<ExploreBirdsSettings>(json) else ExploreBirdsSettings()
                if (!emitter.isDisposed) {
                    Timber.v("getSettings(): emitting $settings")
                    emitter.onSuccess(settings)
                }
            } catch (e: Exception) {
                Timber.e(e, "getSettings()")
                if (!emitter.isDisposed) {
                    emitter.onSuccess(ExploreBirdsSettings())
                }
            }
        }.subscribeOn(Schedulers.single())
    }

    private companion object {
        const val SETTINGS_KEY = "explore.birds.settings.json"
    }
}
