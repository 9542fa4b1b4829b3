/*
 * Implements ContentApiClient by passing each call to one of two Retrofit web service proxies,
 * both made from the shared ContentApiRetrofitProvider.retrofit. Every method runs its request
 * inside withContext(appScope.coroutineContext), so the call executes under the app scope's
 * context rather than the caller's. Only the ID text updates request also sends fallback locale
 * codes.
 */
package edu.nornedor.birds.merlin.content.api

import edu.nornedor.birds.merlin.content.api.config.ContentApiRetrofitProvider
import edu.nornedor.birds.merlin.content.api.idtext.IdTextExportInfoResponse
import edu.nornedor.birds.merlin.content.api.idtext.IdTextUpdatesResponse
import edu.nornedor.birds.merlin.content.api.idtext.IdTextWebService
import edu.nornedor.birds.merlin.content.api.merlincontent.SpeciesManifestExportInfoResponse
import edu.nornedor.birds.merlin.content.api.merlincontent.SpeciesManifestUpdatesResponse
import edu.nornedor.birds.merlin.content.api.merlincontent.SpeciesManifestWebService

import java.time.Instant

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class ContentApiClientImpl(
    private val appScope: CoroutineScope
) : ContentApiClient {

    /**
     * Lazy, so the Retrofit proxy is only built the first time an ID text method reaches it.
     */
    private val idTextWebService: IdTextWebService by lazy {
        ContentApiRetrofitProvider.retrofit.create(IdTextWebService::class.java)
    }

    private val speciesManifestWebService: SpeciesManifestWebService by lazy {
        ContentApiRetrofitProvider.retrofit.create(SpeciesManifestWebService::class.java)
    }

    override suspend fun getIdTextUpdates(
        locale: String,
        lastUpdated: Instant
    ): IdTextUpdatesResponse {
        return withContext(appScope.coroutineContext) {
            idTextWebService.getUpdates(
                localeCode = locale,
                fallbackLocaleCodes = getFallbackLocales(locale),
                lastUpdated = lastUpdated,
            )
        }
    }

    /**
     * Builds a comma-separated list of shorter locale codes. For example, "en_US" gives {"en",
     * "en_US"} (there is no '-', so substringBefore returns the whole string), and filtering out
     * the input leaves "en". "zh-Hant_TW" gives "zh-Hant,zh". The set drops duplicates, and "en"
     * maps to null because both prefixes equal the input.
     */
    private fun getFallbackLocales(locale: String): String? {
        val fallbackLocales =
            setOf(
                locale.substringBefore("_"),
                locale.substringBefore("-"),
            ).filter { it != locale }
        return fallbackLocales.ifEmpty { null }?.joinToString(",")
    }

    override suspend fun getIdTextExportInfo(locale: String): IdTextExportInfoResponse {
        return withContext(appScope.coroutineContext) {
            idTextWebService.getIdTextExportInfo(locale = locale)
        }
    }

    override suspend fun getSpeciesManifestUpdates(
        locale: String, lastUpdated: Instant
    ): SpeciesManifestUpdatesResponse {
        return withContext(appScope.coroutineContext) {
            speciesManifestWebService.getSpeciesManifestUpdates(
                localeCode = locale,
                lastUpdated = lastUpdated,
            )
        }
    }

    override suspend fun getSpeciesManifestExportInfo(locale: String):
            SpeciesManifestExportInfoResponse {
        return withContext(appScope.coroutineContext) {
            speciesManifestWebService.getSpeciesManifestExportInfo(locale = locale)
        }
    }
}
