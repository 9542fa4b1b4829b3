/*
 * Downloads a zipped ID text export for a locale into app-private storage, checks its MD5, hands
 * it to the repository to save, reports the outcome to analytics and deletes the zip. The
 * parameterless update asks the content API for export info for the app locale and builds a
 * Request from it for the other update. Both paths therefore end in the same download-and-save
 * flow. Both run in the app scope's coroutine context.
 */
package edu.nornedor.birds.merlin.content.idtext.usecase

import android.content.Context
import android.net.Uri
import com.labs.merlinbirdid.core.content.Downloader
import com.labs.merlinbirdid.core.util.extensions.runWithFallback
import com.labs.merlinbirdid.core.util.extensions.toLanguageCode
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.core.util.md5.Md5Checker
import edu.nornedor.birds.merlin.analytics.idtext.IdTextAnalytics
import edu.nornedor.birds.merlin.content.api.ContentApiClient
import edu.nornedor.birds.merlin.content.api.fromContentApiDateTimeToInstant
import edu.nornedor.birds.merlin.content.api.idtext.IdTextExportInfoResponse
import edu.nornedor.birds.merlin.content.api.toContentApiDateTime
import edu.nornedor.birds.merlin.content.idtext.repository.IdTextRepository
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import org.apache.commons.io.FileUtils
import timber.log.Timber

internal class UpdateIdTextFromExportUseCaseImpl(
    private val context: Context,
    private val downloader: Downloader,
    private val idTextRepository: IdTextRepository,
    private val getIdTextExportUrlUseCase: GetIdTextExportUrlUseCase,
    private val idTextAnalytics: IdTextAnalytics,
    private val contentApiClient: ContentApiClient,
    private val appScope: CoroutineScope,
) : UpdateIdTextFromExportUseCase {

    /**
     * Created on first use. mkdirs makes sure the folder exists before any zip is resolved into
     * it, and the folder stays after each zip is deleted.
     */
    private val downloadsDir by lazy {
        context.filesDir.resolve("id_text_exports").apply { mkdirs() }
    }

    private val md5Checker by lazy {
        Md5Checker(context)
    }

    /**
     * Each step waits for the one before: the URL is resolved from the S3 key, then the file is
     * downloaded, checked and saved. An exception before the save step leaves this function
     * without reaching the deletion at its end.
     */
    override suspend fun update(request: UpdateIdTextFromExportUseCase.Request) =
        withContext(appScope.coroutineContext) {
            Timber.v("update(): $request")
            val url: String = getIdTextExportUrlUseCase.getIdTextExportUrl(key = request.s3Key)
            val zipFile = getTargetZipFile(url)
            Timber.v("update(): downloading $url to $zipFile")
            // ignoreElements drops any emitted items, so await only waits for completion or an
            // error.
            downloader.download(url, zipFile).ignoreElements().await()
            val zipUri = Uri.fromFile(zipFile)
            md5Checker.check(zipUri, request.md5)
            Timber.v("update(): extracting")

            // Save errors are caught here, so they reach analytics but are not passed on to the
            // caller.
            val result = runCatching {
                idTextRepository.saveIdTextExport(
                    uri = zipUri,
                    locale = request.locale,
                    lastUpdated = request.lastUpdated,
                )
            }

            if (result.isSuccess) {
                idTextAnalytics.onIdTextExportSaved(
                    locale = request.locale,
                    lastUpdated = request.lastUpdated?.toContentApiDateTime() ?: ""
                )
            }

            val saveError = result.exceptionOrNull()
            if (saveError != null) {
                idTextAnalytics.onIdTextExportSaveFailed(
                    locale = request.locale,
                    lastUpdated = request.lastUpdated?.toContentApiDateTime() ?: "",
                )
            }

            // Runs whether the save succeeded or failed, so the zip does not stay in downloadsDir
            // after saving.
            FileUtils.deleteQuietly(zipFile)
            Timber.v("update(): finished")
        }

    override suspend fun update() = withContext(appScope.coroutineContext) {
        val locale = LanguageManager.getAppLocaleString().also { Timber.v("update(): $it") }
        // Try the full locale first, then its language code
        val exportInfo = setOf(locale, locale.toLanguageCode()).toList().runWithFallback<String, IdTextExportInfoResponse>(
            predicate = { it != null && !it.md5.isNullOrEmpty() && !it.s3Key.isNullOrEmpty() },
            block = { contentApiClient.getIdTextExportInfo(it) }
        ) ?: return@withContext
        // first is the locale string whose response passed the predicate, and it becomes the
        // Request's locale.
        val info = exportInfo.second.also { Timber.v("update(): ${exportInfo.first} -> $it") }
        val request = UpdateIdTextFromExportUseCase.Request(
            locale = exportInfo.first,
            s3Key = info.s3Key ?: "",
            md5 = info.md5 ?: "",
            lastUpdated = info.lastEditedDt?.fromContentApiDateTimeToInstant()
        )
        update(request)
    }

    /**
     * Names the local file after the URL's last path segment, which excludes any query. For
     * example, a path ending in /exports/en.zip gives en.zip inside downloadsDir.
     */
    private fun getTargetZipFile(url: String): File {
        val uri = Uri.parse(url)
        val fileName = uri.lastPathSegment
        if (fileName != null) {
            return downloadsDir.resolve(fileName)
        } else {
            throw IllegalArgumentException("Invalid URL: $url")
        }
    }
}
