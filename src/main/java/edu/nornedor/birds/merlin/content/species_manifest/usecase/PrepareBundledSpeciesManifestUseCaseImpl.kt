/*
 * Seeds storage with the species manifest shipped in the app assets when no English manifest
 * timestamp is stored yet. The bundled JSON is parsed through a lazily built Moshi adapter, null
 * entries are dropped, and the result is saved as a full overwrite stamped with the default
 * timestamp.
 */
package edu.nornedor.birds.merlin.content.species_manifest.usecase

import android.content.Context

import com.squareup.moshi.Moshi

import edu.nornedor.birds.merlin.content.DEFAULT_SPECIES_MANIFEST_TIMESTAMP
import edu.nornedor.birds.merlin.content.common.SpeciesManifest
import edu.nornedor.birds.merlin.content.common.SpeciesManifestWrapper
import edu.nornedor.birds.merlin.content.species_manifest.repository.SpeciesManifestRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

import timber.log.Timber

internal class PrepareBundledSpeciesManifestUseCaseImpl constructor(
        private val context: Context,
        private val speciesManifestRepository: SpeciesManifestRepository,
        private val appScope: CoroutineScope
) : PrepareBundledSpeciesManifestUseCase {

    private val moshi by lazy {
        Moshi.Builder().build()
    }
    private val adapter by lazy {
        moshi.adapter(SpeciesManifestWrapper::class.java)
    }

    override suspend fun prepareBundledSpeciesManifest() {
        // Runs with the app scope's coroutine context, so the work uses that scope's dispatcher
        // and job rather than the caller's.
        withContext(appScope.coroutineContext) {
            if (requiresUpdate()) {
                Timber.v("prepareBundledSpeciesManifest(): db has no default species manifest, let's insert it")

                val speciesManifest = readBundledManifest()

                // A missing or unreadable asset also ends up here as empty, so such an asset
                // leaves storage untouched.
                if (speciesManifest.items.isEmpty()) {
                    Timber.w("prepareBundledSpeciesManifest(): skipped saving empty species manifest")
                } else {
                    speciesManifestRepository.saveSpeciesManifest(
                        speciesManifest,
                        isOverwriteAll = true,
                        lastUpdated = DEFAULT_SPECIES_MANIFEST_TIMESTAMP
                    )
                }
            }
        }
    }

    /**
     * Only the English locale is checked, which matches the locale the bundled manifest is saved
     * under. Any stored timestamp skips seeding.
     */
    private suspend fun requiresUpdate(): Boolean =
        speciesManifestRepository.getManifestLastUpdated("en") == null

    private fun readBundledManifest(): SpeciesManifest {

        // Any exception from opening, reading or parsing falls back to an empty wrapper, and so
        // does a null parse result.
        val manifestWrapper = try {

            context.assets.open(SPECIES_MANIFEST_FILE_NAME)
                .bufferedReader().use {

                    val manifestJson = it.readText()
                    adapter.fromJson(manifestJson)
                }
        } catch (e: Exception) {
            Timber.e(e, "readBundledManifest()")
            null
        } ?: SpeciesManifestWrapper()

        val items = manifestWrapper.items
            .mapNotNull { entry ->
                val speciesCode = entry.key
                val manifestItem = entry.value
                // Entries with a null value are dropped, so A to item plus B to null becomes just
                // A to item.
                manifestItem?.run { speciesCode to manifestItem }
            }
            .toMap()

        // Bundled data is always labelled English. Only the taxonomy version comes from the file.
        return SpeciesManifest(
            items = items,
            locale = "en",
            taxonomyVersion = manifestWrapper.taxonomyVersion
        )
    }

    private companion object {

        @Deprecated("To eliminate need to even ship, make it optional and remove java annotation")
        const val SPECIES_MANIFEST_FILE_NAME = "species_manifest.json"
    }
}
