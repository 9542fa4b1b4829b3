/*
 * Stores and reads species content manifests through the Room DAO, with the item methods running
 * in the app scope's coroutine context. Reads fall back from the full locale to its language code
 * and then to English, and a stored row is turned back into a manifest item with its captions
 * parsed from JSON. Saves convert the manifest with the shared item adapter, fill in missing edit
 * times from the update time, and pass rows plus locale metadata to the DAO in one save call.
 */
package edu.nornedor.birds.merlin.content.species_manifest.repository

import android.content.Context

import com.labs.merlinbirdid.core.util.extensions.toLanguageCode
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.dao.SpeciesManifestDao
import com.labs.merlinbirdid.persistence.room.model.SpeciesManifestItemModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import edu.nornedor.birds.merlin.content.api.toContentApiDateTime
import edu.nornedor.birds.merlin.content.common.Captions
import edu.nornedor.birds.merlin.content.common.SpeciesManifest
import edu.nornedor.birds.merlin.content.common.SpeciesManifestItem

import java.time.Instant

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

import timber.log.Timber

class SpeciesManifestRepositoryImpl(
        private val context: Context,
        private val appScope: CoroutineScope
) : SpeciesManifestRepository {

    /**
     * The database is resolved on first access, not when the repository is built.
     */
    private val speciesManifestDao: SpeciesManifestDao by lazy {
        MerlinRoomDatabase.getDatabase(context).speciesManifestDao()
    }

    private val moshi: Moshi by lazy { Moshi.Builder().build() }

    /**
     * Uses the same Moshi instance as modelAdapter, so captions are read back with the instance
     * that wrote them.
     */
    private val captionsAdapter: JsonAdapter<Captions> by lazy {
        moshi.adapter(Captions::class.java)
    }

    private val modelAdapter: SpeciesManifestItemModelAdapter by lazy {
        SpeciesManifestItemModelAdapter(moshi)
    }

    override suspend fun getSpeciesManifestItem(
            speciesCode: String,
            locale: String
    ): SpeciesManifestItem? = withContext(appScope.coroutineContext) {
        // Lookups stop at the first non-null row: an exact locale match wins over its language
        // code, which wins over English.
        var result = speciesManifestDao.getSpeciesManifestItem(locale, speciesCode)

        if (result == null) {
            result = speciesManifestDao.getSpeciesManifestItem(locale.toLanguageCode(), speciesCode)
        }

        if (result == null) {
            result = speciesManifestDao.getSpeciesManifestItem("en", speciesCode)
        }

        return@withContext result?.toManifestItem()
    }

    override suspend fun saveSpeciesManifest(
            manifest: SpeciesManifest,
            isOverwriteAll: Boolean,
            lastUpdated: Instant?
    ) {
        withContext(appScope.coroutineContext) {
            // The same instant stamps items that lack lastEditedDt and is saved as the manifest
            // timestamp, so the two always agree.
            val serverUpdateDt = lastUpdated ?: Instant.now()
            val manifestItems = modelAdapter.convert(manifest)
                    .map { item ->
                        if (!item.lastEditedDt.isNullOrEmpty()) {
                            item
                        } else {
                            item.copy(lastEditedDt = serverUpdateDt.toContentApiDateTime())
                        }
                    }
            Timber.v("saveSpeciesManifest(): $serverUpdateDt, ${manifest.locale}, ${manifest.taxonomyVersion}")
            // deleteExisting carries isOverwriteAll, and items that convert dropped are absent
            // from manifestItems, so they are not saved.
            speciesManifestDao.save(
                    locale = manifest.locale,
                    items = manifestItems,
                    timestamp = serverUpdateDt,
                    version = manifest.taxonomyVersion,
                    deleteExisting = isOverwriteAll
            )
        }
    }

    override suspend fun getManifestLastUpdated(locale: String): Instant? {
        return speciesManifestDao.findMetadataByLocale(locale)?.dateUpdated
    }

    override suspend fun getManifestTaxonomyVersion(locale: String): String? {
        return speciesManifestDao.findMetadataByLocale(locale)?.taxonomyVersion
    }

    private fun SpeciesManifestItemModel.toManifestItem(): SpeciesManifestItem {
        return SpeciesManifestItem(
                liteS3Key = liteS3Key,
                liteMd5 = liteMd5,
                liteUncompressedSize = liteUncompressedSize,
                extS3Key = extS3Key,
                extMd5 = extMd5,
                extUncompressedSize = extUncompressedSize,
                lastEditedDt = lastEditedDt.orEmpty(),
                captions = captionsJson?.let { captionsAdapter.fromJson(it) }
        )
    }
}
