/*
 * Retrofit interface with two suspending GETs: the v1.1 call puts the locale in the path to fetch
 * export info, and the v1.2 call sends the locale and last-update instant as query parameters to
 * fetch changes.
 */
package edu.nornedor.birds.merlin.content.api.merlincontent

import java.time.Instant
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SpeciesManifestWebService {

    @GET("v1.1/content/{localeCode}")
    suspend fun getSpeciesManifestExportInfo(
        @Path("localeCode") locale: String
    ): SpeciesManifestExportInfoResponse

    @GET("v1.2/content")
    suspend fun getSpeciesManifestUpdates(
        @Query("localeCode") localeCode: String,
        @Query("lastUpdated") lastUpdated: Instant
    ): SpeciesManifestUpdatesResponse
}
