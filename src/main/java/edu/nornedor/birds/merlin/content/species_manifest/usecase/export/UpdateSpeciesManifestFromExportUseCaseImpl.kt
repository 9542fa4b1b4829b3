/*
 * Fetches a zipped species manifest export for one locale, checks it against an MD5, unzips it
 * into a private folder, parses the locale's JSON and replaces the stored manifest with it. The
 * no-argument update asks the content API for export info, first for the full app locale and then
 * for its bare language code, and passes the result as a Request to the other update. In
 * update(request), each step reads the file the previous step wrote: download the zip, check and
 * extract it, locate the JSON, parse and save it, then delete the zip and the JSON. An exception
 * before cleanup propagates and leaves the files on disk.
 */
package edu.nornedor.birds.merlin.content.species_manifest.usecase.export

import android.content.Context
import android.net.Uri

import com.labs.merlinbirdid.core.content.Downloader
import com.labs.merlinbirdid.core.util.extensions.runWithFallback
import com.labs.merlinbirdid.core.util.extensions.toLanguageCode
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.core.util.md5.Md5Checker
import com.labs.merlinbirdid.core.util.unzip.ZipExtractor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import edu.nornedor.birds.merlin.content.api.ContentApiClient
import edu.nornedor.birds.merlin.content.api.fromContentApiDateTimeToInstant
import edu.nornedor.birds.merlin.content.api.merlincontent.SpeciesManifestExportInfoResponse
import edu.nornedor.birds.merlin.content.common.SpeciesManifest
import edu.nornedor.birds.merlin.content.common.SpeciesManifestWrapper
import edu.nornedor.birds.merlin.content.species_manifest.repository.SpeciesManifestRepository
import edu.nornedor.birds.merlin.content.util.toContentApiLocale

import java.io.File
import java.io.FileNotFoundException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await

import org.apache.commons.io.FileUtils

import timber.log.Timber

class UpdateSpeciesManifestFromExportUseCaseImpl(
    private val context: Context,
    private val downloader: Downloader,
    private val speciesManifestRepository: SpeciesManifestRepository,
    private val getSpeciesManifestExportUrlUseCase: GetSpeciesManifestExportUrlUseCase,
    private val contentApiClient: ContentApiClient,
    private val appScope: CoroutineScope
) : UpdateSpeciesManifestFromExportUseCase {

    private val moshi: Moshi by lazy {
        Moshi.Builder().build()
    }

    private val speciesManifestJsonAdapter: JsonAdapter<SpeciesManifestWrapper> by lazy {
        moshi.adapter(SpeciesManifestWrapper::class.java)
    }

    /**
     * Created on first use. mkdirs runs before any download writes here. Both the zip and its
     * extracted files land in this folder.
     */
    private val downloadsDir: File by lazy {
        context.filesDir
            .resolve("species_manifests")
            .also { it.mkdirs() }
    }

    private val md5Checker: Md5Checker by lazy {
        Md5Checker(context)
    }

    /**
     * The whole body runs with the elements of appScope's coroutine context.
     */
    override suspend fun update() = withContext(context = appScope.coroutineContext) {
        val appLocale = LanguageManager.getAppLocaleString()
            .also { Timber.v("update(): $it") }

        // Try the full app locale first, then its bare language code
        val exportInfoFallback = setOf(appLocale, appLocale.toLanguageCode()).toList()
        // The result is used as a pair of the locale that was tried and its response. A response
        // counts only when both md5 and s3Key are non-empty. A null result ends update without a
        // download.
        val exportInfo = runWithFallback<String, SpeciesManifestExportInfoResponse>(
            values = exportInfoFallback,
            predicate = {
                it != null && !it.md5.isNullOrEmpty() &&
                        !it.s3Key.isNullOrEmpty()
            },
            block = { contentApiClient.getSpeciesManifestExportInfo(it) }
        ) ?: return@withContext

        Timber.v("update(): ${exportInfo.first} -> ${exportInfo.second}")

        update(
            UpdateSpeciesManifestFromExportUseCase.Request(
                locale = exportInfo.first,
                s3Key = exportInfo.second.s3Key ?: "",
                md5 = exportInfo.second.md5 ?: "",
                lastUpdated = exportInfo.second.lastEditedDt?.fromContentApiDateTimeToInstant()
            )
        )
    }

    override suspend fun update(request: UpdateSpeciesManifestFromExportUseCase.Request) =
        withContext(context = appScope.coroutineContext) {
            Timber.v("update(): $request")

            val exportUrl = getSpeciesManifestExportUrlUseCase.getSpeciesManifestExportUrl(request.s3Key)
            // The local name is the URL's last path segment. For example, a URL ending in
            // /x/manifest.zip gives downloadsDir/manifest.zip.
            val targetZipFile = getTargetZipFile(exportUrl)

            Timber.v("update(): downloading $exportUrl to $targetZipFile")

            // ignoreElements drops emitted items, so await only waits for completion or rethrows
            // the download error.
            downloader.download(url = exportUrl, file = targetZipFile)
                .ignoreElements()
                .await()

            extract(zipFile = targetZipFile, request = request)
            val targetJsonFile = getExtractedFile(zipFile = targetZipFile, locale = request.locale)

            Timber.v("update(): saving manifest read from $targetJsonFile")

            saveSpeciesManifest(jsonFile = targetJsonFile, request = request)
            cleanup(targetZipFile, targetJsonFile)
        }

    private fun getTargetZipFile(url: String): File {
        val zipFilename = Uri.parse(url).lastPathSegment
            ?: throw IllegalArgumentException("Invalid URL: $url")

        return downloadsDir.resolve(zipFilename)
    }

    /**
     * The checksum is checked against request.md5 before unpacking. Files are extracted into
     * downloadsDir, next to the zip, which is where getExtractedFile looks.
     */
    private suspend fun extract(zipFile: File, request: UpdateSpeciesManifestFromExportUseCase.Request) {
        md5Checker.check(
            sourceUri = Uri.fromFile(zipFile),
            expectedMd5 = request.md5
        )

        ZipExtractor.extract(
            zipFile = Uri.fromFile(zipFile),
            outputDir = downloadsDir,
            context = context
        ).ignoreElements()
            .await()
    }

    /**
     * Looks next to the zip for a file named after the locale plus ".json". It tries the content
     * API form of the locale first, then that form's language code. A candidate must exist and be
     * readable. If none qualifies, a FileNotFoundException stops update before the save.
     */
    private suspend fun getExtractedFile(zipFile: File, locale: String): File {
        Timber.v("getExtractedFile(): $locale $zipFile")

        val contentApiLocale = locale.toContentApiLocale()
        val fallback = setOf(contentApiLocale, contentApiLocale.toLanguageCode())
            .toList()

        return runWithFallback(
            values = fallback,
            predicate = { it != null && it.exists() && it.canRead() },
            block = {
                val filename = "$it.json"
                Timber.v("getExtractedFile(): looking for $filename")
                zipFile.parentFile?.resolve(filename)
            }
        )?.second ?: throw FileNotFoundException("Extracted species manifest not found for locales $fallback")
    }

    private suspend fun saveSpeciesManifest(
        jsonFile: File,
        request: UpdateSpeciesManifestFromExportUseCase.Request
    ) {
        Timber.v("saveSpeciesManifest(): $jsonFile ${request.locale}, ${request.lastUpdated}")

        val speciesManifest = readSpeciesManifest(jsonFile = jsonFile)
        // Entries whose value is null are dropped. isOverwriteAll = true passes the new set of
        // items as a full replacement for the stored manifest. The request's locale is saved with
        // it, not a value read from the JSON.
        speciesManifestRepository.saveSpeciesManifest(
            manifest = SpeciesManifest(
                items = speciesManifest.items
                    .mapNotNull { if (it.value != null) it.key to it.value!! else null }
                    .toMap(),
                locale = request.locale,
                taxonomyVersion = speciesManifest.taxonomyVersion
            ),
            isOverwriteAll = true,
            lastUpdated = request.lastUpdated
        )
    }

    private fun readSpeciesManifest(jsonFile: File): SpeciesManifestWrapper {
        // Any read or parse failure is logged and rethrown, so the save and cleanup steps
        // do not run.
        return try {
            // A null from fromJson is turned into an exception here, so callers always get a
            // non-null wrapper.
            speciesManifestJsonAdapter.fromJson(jsonFile.readText())
                ?: throw IllegalStateException("couldn't read species manifest")
        } catch (e: Exception) {
            Timber.e(e, "readSpeciesManifest(): ${jsonFile.absolutePath}")
            throw e
        }
    }

    private fun cleanup(zipFile: File, jsonFile: File) {
        // deleteQuietly does not throw, so a failed delete never fails an update whose manifest is
        // already saved.
        FileUtils.deleteQuietly(zipFile)
        FileUtils.deleteQuietly(jsonFile)
    }
}
