/*
 * Stores identification texts as one .txt file per species under an app-private id_texts
 * directory, with one subdirectory per locale, and keeps a Room row per locale holding that
 * locale's last-updated time. Texts arrive either as maps written file by file or as a zip export
 * unpacked into the same directory. Every save path except the legacy one then writes the locale's
 * metadata row. Reads try several locale variants, then a bundled asset, and finally return the
 * species code itself. Each public method runs inside withContext on the app scope's coroutine
 * context.
 */
package edu.nornedor.birds.merlin.content.idtext.repository

import android.content.Context
import android.net.Uri
import com.labs.merlinbirdid.core.util.extensions.runWithFallback
import com.labs.merlinbirdid.core.util.extensions.toLanguageCode
import com.labs.merlinbirdid.core.util.unzip.ZipExtractor
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.dao.IdTextMetadataDao
import com.labs.merlinbirdid.persistence.room.model.IdTextMetadataModel
import edu.nornedor.birds.merlin.content.idtext.repository.IdTextRepository.SaveIdTextsResult
import edu.nornedor.birds.merlin.content.util.toContentApiLocale
import java.io.BufferedReader
import java.io.File
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import org.apache.commons.io.FileUtils
import timber.log.Timber

class IdTextRepositoryImpl(
    private val context: Context,
    private val appScope: CoroutineScope,
) : IdTextRepository {

    /**
     * Resolved lazily, so the database is only looked up when metadata is first read or written.
     */
    private val idTextMetadataDao: IdTextMetadataDao by lazy {
        MerlinRoomDatabase.getDatabase(context).idTextMetadataDao()
    }

    /**
     * Created on first access, and every text path below resolves beneath it.
     */
    private val idTextsDir: File by lazy {
        context.filesDir.resolve("id_texts").also(File::mkdirs)
    }

    override suspend fun getIdText(speciesCode: String, locale: String): String = withContext(
        context = appScope.coroutineContext
    ) {
        // Try the content API locale, the given locale, its language code and finally English
        setOf(locale.toContentApiLocale(), locale, locale.toLanguageCode(), "en")
            .toList()
            .runWithFallback(
                { !it.isNullOrEmpty() },
                { getIdTextFromStorage(speciesCode, locale = it) },
            )?.second ?: getDefaultIdText(speciesCode)
    }

    override suspend fun getIdTextsLastUpdated(
        locale: String,
    ): Instant? = withContext(
        context = appScope.coroutineContext
    ) {
        // This is null when no metadata row exists for the locale.
        idTextMetadataDao.findByLocale(locale)?.dateUpdated
    }

    override suspend fun saveLegacyIdTexts(
        speciesCode: String,
        descriptions: Map<String, String>,
    ): Unit = withContext(context = appScope.coroutineContext) {
        // Each locale is written on its own, so one failure is logged and the rest are still
        // attempted. No metadata row is written on this path.
        descriptions.forEach { (locale, text) ->
            runCatching(
                block = { write(speciesCode, locale, text) }
            ).onFailure(
                action = { Timber.e(it, "saveLegacyIdTexts(): $locale $text") },
            )
        }
    }

    override suspend fun saveIdTexts(
        locale: String,
        descriptions: Map<String, String>,
        lastUpdated: Instant?,
    ): SaveIdTextsResult = withContext(context = appScope.coroutineContext) {
        // Both lists hold species codes, which lets the caller see exactly which files were
        // written.
        val successful = mutableListOf<String>()
        val failed = mutableListOf<String>()
        descriptions.forEach { (code, idText) ->
            runCatching(block = {
                write(code, locale, idText)
            }).onSuccess(action = { successful.add(code) })
                .onFailure(action = { failed.add(code) })
        }
        // The row is saved even when every write failed, and a null lastUpdated is stored as the
        // current time.
        idTextMetadataDao.save(
            idTextMetadata = IdTextMetadataModel(
                locale = locale,
                dateUpdated = lastUpdated ?: Instant.now(),
            )
        )
        SaveIdTextsResult(
            success = successful,
            fail = failed,
        )
    }

    private fun write(
        speciesCode: String,
        locale: String,
        text: String,
    ) = getTargetFile(speciesCode, locale).run {
        // The locale subdirectory may not exist yet. writeText then replaces any earlier text for
        // the species.
        parentFile?.mkdirs()
        writeText(text)
    }

    override suspend fun saveIdTextExport(
        uri: Uri,
        locale: String,
        lastUpdated: Instant?,
    ): Unit = withContext(context = appScope.coroutineContext) {
        Timber.v("saveIdTextExport(): extracting $uri to $idTextsDir")

        // ignoreElements drops emitted items, and await suspends until extraction finishes. An
        // extraction error is thrown here, so the metadata save below is skipped.
        ZipExtractor.extract(uri, outputDir = idTextsDir, context)
            .ignoreElements()
            .await()

        idTextMetadataDao.save(
            idTextMetadata = IdTextMetadataModel(
                locale,
                lastUpdated ?: Instant.now(),
            ),
        )
    }

    override suspend fun delete(
        locale: String,
    ): Unit = withContext(context = appScope.coroutineContext) {
        // deleteQuietly reports failure as false instead of throwing, and a missing locale
        // directory also gives false. In either case the metadata row is kept.
        idTextsDir
            .let { idTextsDir ->
                FileUtils.deleteQuietly(File(idTextsDir, locale))
                    .run {
                        if (this) {
                            idTextMetadataDao.delete(locale)
                        } else {
                            Timber.w("delete(): failed to delete $locale")
                        }
                    }
            }
    }

    override suspend fun updateLastUpdated(
        lastUpdated: Instant,
        locale: String,
    ): Unit = withContext(context = appScope.coroutineContext) {
        // Unlike saveOrUpdateIdTextsLastUpdated, this method never inserts a row.
        idTextMetadataDao.updateDateUpdated(
            locale,
            dateUpdated = lastUpdated,
        )
    }

    override suspend fun saveOrUpdateIdTextsLastUpdated(
        lastUpdated: Instant,
        locale: String,
    ): Unit = withContext(appScope.coroutineContext) {
        // An existing row is updated, and otherwise a new row is inserted with the given time.
        if (idTextMetadataDao.findByLocale(locale) != null) {
            idTextMetadataDao.updateDateUpdated(locale, lastUpdated)
        } else {
            idTextMetadataDao.save(
                IdTextMetadataModel(
                    locale,
                    lastUpdated
                )
            )
        }
    }

    private fun getIdTextFromStorage(
        speciesCode: String,
        locale: String
    ): String? {
        val dataFile = getTargetFile(speciesCode, locale)
        Timber.v("getIdTextFromStorage: $dataFile")
        // A read error gives null, the same result as a missing file, so the lookup moves on to
        // the next locale.
        return if (dataFile.exists()) {
            runCatching(block = {
                dataFile.readText()
            }).getOrNull()
        } else {
            null
        }
    }

    /**
     * For example, locale "de" and species "amerob" map to id_texts/de/amerob.txt.
     */
    private fun getTargetFile(
        speciesCode: String,
        locale: String,
    ): File = idTextsDir
        .resolve("$locale/$speciesCode.txt")

    private fun getDefaultIdText(
        speciesCode: String
    ): String {
        Timber.v("getDefaultIdText(): $speciesCode")

        // The asset path takes no locale. If the asset cannot be read, the species code is
        // returned, so getIdText always yields a non-null string.
        return runCatching(block = {
            context.assets.open("id_texts/$speciesCode.txt")
                .bufferedReader()
                .use(BufferedReader::readText)
        }).onFailure(action = { Timber.e(it, "getDefaultIdText()") })
        .getOrDefault(defaultValue = speciesCode)
    }
}
