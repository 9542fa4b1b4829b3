package edu.nornedor.birds.merlin.nuggets.api

import edu.nornedor.birds.merlin.nuggets.common.NuggetManifest

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit service for downloading the nuggets manifest for a location and time
 */
interface NuggetsManifestWebService {
  /**
   * Relative path, resolved against the Retrofit base URL. The timestamp is sent as the dt
   * parameter.
   */
  @GET("v1/nuggets")
  suspend fun getNuggetsManifest(
    @Query("lat") lat: Double,
    @Query("lng") lng: Double,
    @Query("dt") unixTimestamp: Long
  ): NuggetManifest
}
