/*
 * Fetches the nugget manifest by passing a location's latitude and longitude and a Unix timestamp
 * to the Retrofit web service. That service is created from the shared Retrofit instance on first
 * use.
 */
package edu.nornedor.birds.merlin.nuggets.api

import com.labs.merlinbirdid.core.data.MerlinLocation

import edu.nornedor.birds.merlin.nuggets.api.config.NuggetsApiRetrofitProvider
import edu.nornedor.birds.merlin.nuggets.common.NuggetManifest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

import timber.log.Timber

internal class NuggetsApiClientImpl(
  private val appScope: CoroutineScope
) : NuggetsApiClient {

  /**
   * Created lazily, so Retrofit setup and its Koin lookup wait until the first request.
   */
  private val nuggetsManifestWebService: NuggetsManifestWebService by lazy {
    NuggetsApiRetrofitProvider.retrofit.create(NuggetsManifestWebService::class.java)
  }

  /**
   * Runs in the app scope's coroutine context rather than the caller's, and rethrows service
   * errors to the caller.
   */
  override suspend fun getNuggetsManifest(
    location: MerlinLocation,
    unixTimestamp: Long
  ): NuggetManifest = withContext(appScope.coroutineContext) {
    Timber.v("getNuggetManifest() location: $location, timestamp: $unixTimestamp")
    nuggetsManifestWebService.getNuggetsManifest(
      lat = location.lat,
      lng = location.lng,
      unixTimestamp = unixTimestamp
    )
  }
}
