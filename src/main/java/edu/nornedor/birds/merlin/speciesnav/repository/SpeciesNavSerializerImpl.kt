package edu.nornedor.birds.merlin.speciesnav.repository

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.preference.PreferenceManager

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.model.SpeciesNavEntry

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.Type

import timber.log.Timber

class SpeciesNavSerializerImpl(val context: Context) : SpeciesNavSerializer {

    private companion object {
        /**
         * Renaming this key would leave lists already stored under it unreadable.
         */
        @Deprecated("Keep for storage migration purposes")
        const val PREF_KEY_SERIALIZED_LIST = "SpeciesNavRepository.list"
    }

    /**
     * Storage wrapper for serialized navigation birds.
     */
    private val storage: BirdListStorage by lazy { BirdListStorage() }

    /**
     * prefs for storing and retrieving serialized bird lists.
     */
    private val prefs: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(context) }

    /**
     * Configured Gson instance for storing and retrieving bird list.
     */
    private val gson: Gson by lazy { GsonBuilder().serializeSpecialFloatingPointValues().create() }

    /**
     * Store the given [birds] for retrieval later.
     *
     * This work will be completed on a dedicated single-thread scheduler.
     */
    override fun storeNavBirds(birds: List<Bird>): Completable {
        // Reads and writes both run on Schedulers.single(), so a load never overlaps a save.
        return Completable.fromAction {
            storage.save(birds)
        }
                .doOnSubscribe { Timber.v("storeNavBirds()") }
                .subscribeOn(Schedulers.single())
    }

    /**
     * Returns [Single] that when subscribed will provide list of stored navigation birds.
     *
     * This work will be completed on a dedicated single-thread scheduler.
     */
    override fun getNavBirds(): Single<List<SpeciesNavEntry>> {
        return Single.create<List<SpeciesNavEntry>> {
            // This in reality executes immediately, not a problem as the Rx handling will use a single scheduler for this work.
            val list = storage.retrieve()
            // Skips delivering the result to an observer that disposed during the read.
            if (!it.isDisposed) {
                it.onSuccess(list)
            }
        }
                .doOnSubscribe { Timber.v("getNavBirds()") }
                .subscribeOn(Schedulers.single())
    }

    /**
     * Returns a storable model for a given [bird].
     */
    private fun toSpeciesNavEntry(bird: Bird, position: Int): SpeciesNavEntry {
        return SpeciesNavEntry().apply {
            birdModel = bird.birdModel
            abundance = bird.abundance
            sortOrder = position
        }
    }

    /**
     * Serializes the given [obj].
     */
    private fun getJson(obj: Any?): String? {
        return try {
            // Any serialization exception is logged and returned as null, and save() then writes
            // nothing.
            gson.toJson(obj)
        } catch (e: Exception) {
            Timber.w(e, "serialize()")
            null
        }
    }

    /**
     * Abstraction around serialization of the navigation bird list.
     */
    private inner class BirdListStorage {

        /**
         * Saves the given list of [Bird]s.
         */
        fun save(birds: List<Bird>): Unit? {
            // Each list index becomes sortOrder so retrieve() can restore this order; for example,
            // the third bird gets 2.
            val json = getJson(birds.mapIndexed { index, bird -> toSpeciesNavEntry(bird, index) })
            return json?.let {
                // commit = true blocks until the write finishes, which is acceptable on the
                // background scheduler. A null json leaves the previous list in place.
                prefs.edit(commit = true) { putString(PREF_KEY_SERIALIZED_LIST, it) }
            }
        }

        /**
         * Loads the persisted list of [Bird]s
         */
        fun retrieve(): List<SpeciesNavEntry> {
            // The "[]" default makes a list that was never saved load as empty rather than null.
            val jsonFromPref = prefs.getString(PREF_KEY_SERIALIZED_LIST, "[]")

            // The anonymous TypeToken subclass keeps the SpeciesNavEntry element type, which
            // erasure would otherwise hide from Gson.
            val type: Type = object : TypeToken<ArrayList<SpeciesNavEntry>>() {
            }.type
            val list: List<SpeciesNavEntry> = gson.fromJson(jsonFromPref, type)
            return list.sortedBy { it.sortOrder }
        }

        /**
         * Clears out stored navigation birds.
         */
        @Suppress("unused")
        private fun clear() {
            prefs.edit { remove(PREF_KEY_SERIALIZED_LIST) }
        }
    }

}
