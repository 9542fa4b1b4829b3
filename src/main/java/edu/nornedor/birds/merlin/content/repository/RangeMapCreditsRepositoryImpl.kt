/*
 * Provides the range map credits for a species. It prefers a legacy per-species JSON file of
 * string-to-string pairs and falls back to the map credits in the English species manifest entry.
 * The legacy file sits at the species code's folder under the content directory, and every lookup
 * of its path creates that folder. Reads, saves, timestamps and deletes are each returned as Rx
 * types subscribed on the IO scheduler. Reading and saving share one lazily built Moshi adapter.
 */
package edu.nornedor.birds.merlin.content.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import edu.nornedor.birds.merlin.content.species_manifest.repository.SpeciesManifestRepository
import edu.nornedor.birds.merlin.content.storage.usecase.GetContentDirectoryUseCase

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.coroutines.rx2.rxMaybe

import org.apache.commons.io.FileUtils

import timber.log.Timber

class RangeMapCreditsRepositoryImpl(
        private val getContentDirectoryUseCase: GetContentDirectoryUseCase,
        private val speciesManifestRepository: SpeciesManifestRepository
) : RangeMapCreditsRepository {

    private companion object {
        @Deprecated(message = "Credits are now included in the species manifest, but this filename is used to delete legacy credits from older installs of Merlin.")
        const val LEGACY_MAP_CREDITS_FILE_NAME = "map_credits.json"
    }


    /**
     * Legacy adapter for map_credits.json.
     */
    private val adapter: JsonAdapter<Map<String, String>> by lazy {
        // Moshi needs an explicit parameterized type because the generic arguments of Map<String,
        // String> are erased at runtime.
        val type = Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java
        )
        // moshi is declared below, but because it is lazy it is built on first use inside this
        // block.
        moshi.adapter<Map<String, String>>(type)
    }

    private val moshi: Moshi by lazy {
        Moshi.Builder()
                .build()
    }

    /**
     * Loads the range map credits for a species by first attempting to load it from map_credits.json (if it exists)
     * and, failing that, loads it from the species manifest.
     */
    override fun getCredits(speciesCode: String): Single<List<String>> {
        // If the legacy file parses, only its values are returned and the manifest is never
        // consulted. If both sources are empty, the result is an empty list rather than an error.
        return getLegacyMapCredits(speciesCode)
                .map { it.values.toList() }
                .switchIfEmpty(getCreditsFromSpeciesManifest(speciesCode))
                .toSingle(emptyList())
                .subscribeOn(Schedulers.io())
    }

    private fun getCreditsFromSpeciesManifest(speciesCode: String): Maybe<List<String>> {
        return rxMaybe {
            // The "en" locale is always requested. A null item, captions or mapCredits makes the
            // block return null, which rxMaybe turns into completion without a value.
            val species = speciesManifestRepository.getSpeciesManifestItem(speciesCode, "en")
            species?.captions?.mapCredits
        }
    }

    /**
     * Loads the credits from the legacy `map_credits.json` file, if available.
     */
    @Suppress("DEPRECATION")
    private fun getLegacyMapCredits(speciesCode: String): Maybe<Map<String, String>> {
        return Maybe.create<Map<String, String>> { emitter ->
            try {
                val credits = getLegacyCreditsFile(speciesCode)
                if (credits.exists()) {
                    val overrideCredits = credits
                            .readText()
                            .let { adapter.fromJson(it) }
                    // fromJson yields null for a JSON null literal. That case, a missing file and
                    // any exception all fall through to onComplete, so the manifest fallback runs.
                    if (overrideCredits != null) {
                        emitter.onSuccess(overrideCredits)
                        return@create
                    }
                }
            } catch (e: Exception) {
                // Failures are logged instead of emitted, so a corrupt legacy file never makes
                // getCredits fail.
                Timber.e(e, "getCredits(): $speciesCode")
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    override fun getLegacyCreditsLastUpdated(speciesCode: String): Single<Long> {
        return Single.create<Long> { emitter ->
            val legacyCreditsFile = getLegacyCreditsFile(speciesCode)
            // A missing file reports 0L.
            emitter.onSuccess(if (legacyCreditsFile.exists()) legacyCreditsFile.lastModified() else 0L)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Saves these legacy credits to the map_credits.json file in the species's directory.
     */
    override fun saveLegacyCredits(speciesCode: String, credits: Map<String, String>): Completable {
        return Completable.fromAction {
            val file = getLegacyCreditsFile(speciesCode)
            val json = adapter.toJson(credits)
            // The text replaces any existing file content. The folder already exists because
            // resolving the path runs mkdirs.
            file.writeText(json)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * mkdirs runs on every call, so even timestamp queries and deletes create the species folder.
     */
    private fun getLegacyMapCreditsDirectory(speciesCode: String) =
            getContentDirectoryUseCase.getContentDirectory()
                    .resolve(speciesCode)
                    .apply { mkdirs() }

    override fun deleteLegacyMapCredits(speciesCode: String): Completable {
        return Completable.fromAction {
            // deleteQuietly does not throw when the file is absent. The species folder created
            // while resolving the path is left in place.
            FileUtils.deleteQuietly(getLegacyCreditsFile(speciesCode))
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Returns the file from which credits for the named bird's maps should be loaded.
     *
     * @param legacyCreditsSpeciesCode The eBird species code.
     */
    @Suppress("DEPRECATION")
    private fun getLegacyCreditsFile(legacyCreditsSpeciesCode: String) =
            File(getLegacyMapCreditsDirectory(legacyCreditsSpeciesCode), LEGACY_MAP_CREDITS_FILE_NAME)
}
