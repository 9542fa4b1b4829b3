/*
 * Checks the content API for species ID text updates in the app's locale and stores them. It
 * either hands the job to the export-based use case or saves the individual entries that come
 * back. update picks the locale and asks the API for changes since the locally stored timestamp,
 * or since DEFAULT_TIMESTAMP when forced. It then sends the accepted response to one of two
 * private handlers. Entry-based updates are written through IdTextRepository and reported per
 * species code to IdTextAnalytics.
 */
package edu.nornedor.birds.merlin.content.idtext.usecase

import androidx.annotation.VisibleForTesting

import com.labs.merlinbirdid.core.util.extensions.runWithFallback
import com.labs.merlinbirdid.core.util.extensions.toLanguageCode
import com.labs.merlinbirdid.core.util.i18n.LanguageManager

import edu.nornedor.birds.merlin.analytics.idtext.IdTextAnalytics
import edu.nornedor.birds.merlin.content.DEFAULT_TIMESTAMP
import edu.nornedor.birds.merlin.content.api.ContentApiClient
import edu.nornedor.birds.merlin.content.api.fromContentApiDateTimeToInstant
import edu.nornedor.birds.merlin.content.api.idtext.IdTextUpdatesResponse
import edu.nornedor.birds.merlin.content.idtext.repository.IdTextRepository

import java.time.Instant

import timber.log.Timber

internal class UpdateIdTextUseCaseImpl internal constructor(
    private val contentApiClient: ContentApiClient,
    private val updateFromExportUseCase: UpdateIdTextFromExportUseCase,
    private val idTextRepository: IdTextRepository,
    private val idTextAnalytics: IdTextAnalytics
) : UpdateIdTextUseCase {
    override suspend fun update(forceUpdate: Boolean) {
        val locale = LanguageManager.getAppLocaleString()
        // The set drops the duplicate when the language code equals the full locale, so the list
        // then has one entry; the !! throws if the app locale string is null.
        Timber.v("update(): checking id text updates -> $locale")

        // Try getting the exact locale first and fallback to just the language
        val locales = setOf(locale, locale!!.toLanguageCode()).toList()

        // TODO : put this is a try/catch and handle these some way
        runWithFallback<String, IdTextUpdatesResponse>(
            locales,
            predicate = { it != null && (it.isUpdateFromExport() || !it.idText.isNullOrEmpty()) }
        ) {
            // A response is accepted only when it points at an export or carries at least one ID
            // text entry.
            if (forceUpdate) {
                contentApiClient.getIdTextUpdates(locale = it!!, lastUpdated = DEFAULT_TIMESTAMP)
            } else {
                contentApiClient.getIdTextUpdates(locale = it!!, lastUpdated = getLastUpdated(it!!))
            }
        }?.also { (locale, response) ->
            if (response.isUpdateFromExport()) {
                // The locale here is the one paired with the accepted response, so data is stored
                // under that locale even if it is only the bare language.
                updateFromExport(response, locale)
            } else {
                updateFromIdTextEntries(response, locale)
            }
        }
    }

    private suspend fun updateFromIdTextEntries(response: IdTextUpdatesResponse, locale: String) {
        Timber.v("updateFromIdTextEntries(): $locale")
        // A null map becomes empty, so the save still runs and reports no species.
        val idTexts = response.idText ?: emptyMap()
        val saveResult = idTextRepository.saveIdTexts(locale, idTexts)
        val updated = saveResult.success
        val failed = saveResult.fail
        Timber.v("updateFromIdTextEntries(): success: $updated, fail: $failed")
        // A missing edit time is reported to analytics as an empty string.
        val dateTimeString = response.lastEditedDt
        updated.forEach { speciesCode ->
            idTextAnalytics.onIdTextUpdated(
                speciesCode = speciesCode,
                locale = locale,
                lastUpdated = dateTimeString.orEmpty()
            )
        }
        failed.forEach { speciesCode ->
            idTextAnalytics.onIdTextUpdateFailed(
                speciesCode = speciesCode,
                locale = locale,
                lastUpdated = dateTimeString.orEmpty()
            )
        }
    }

    private suspend fun updateFromExport(response: IdTextUpdatesResponse, locale: String) {
        Timber.v("updateFromExport(): $locale")
        // A missing s3Key or md5 becomes an empty string, and a missing lastEditedDt leaves
        // lastUpdated null.
        val request = UpdateIdTextFromExportUseCase.Request(
            locale = locale,
            s3Key = response.s3Key.orEmpty(),
            md5 = response.md5.orEmpty(),
            lastUpdated = response.lastEditedDt?.fromContentApiDateTimeToInstant()
        )
        updateFromExportUseCase.update(request)
    }

    /**
     * With nothing stored for the locale, this returns DEFAULT_TIMESTAMP, the same value a forced
     * update sends, so a first run fetches the same way a forced one does.
     */
    @VisibleForTesting
    suspend fun getLastUpdated(locale: String): Instant =
        idTextRepository.getIdTextsLastUpdated(locale) ?: DEFAULT_TIMESTAMP
}
