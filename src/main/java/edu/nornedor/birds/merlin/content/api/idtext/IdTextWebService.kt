/*
 * Declares the two suspend calls of the id text API; their relative paths resolve against the
 * Retrofit base URL.
 */
package edu.nornedor.birds.merlin.content.api.idtext

import java.time.Instant
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface IdTextWebService {

  @GET("v1/id-text/{locale}")
  suspend fun getIdTextExportInfo(
    @Path("locale")
    locale: String,
  ): IdTextExportInfoResponse

  /**
   * A null fallbackLocaleCodes leaves that query parameter out, and lastUpdated is turned into
   * text by a registered converter.
   */
  @GET("v1/id-text/updates")
  suspend fun getUpdates(
    @Query("localeCode")
    localeCode: String,
    @Query("fallbackLocaleCodes")
    fallbackLocaleCodes: String?,
    @Query("lastUpdated")
    lastUpdated: Instant,
  ): IdTextUpdatesResponse
}
