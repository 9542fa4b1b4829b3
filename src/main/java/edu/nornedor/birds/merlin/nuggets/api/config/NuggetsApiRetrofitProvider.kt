/*
 * Holds one lazily built Retrofit instance for the nuggets API, using Moshi with the polygon and
 * manifest adapters and the shared OkHttp client.
 */
package edu.nornedor.birds.merlin.nuggets.api.config

import com.squareup.moshi.Moshi

import edu.nornedor.birds.merlin.nuggets.api.NuggetBaseUrlProvider

import org.koin.java.KoinJavaComponent

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

internal object NuggetsApiRetrofitProvider {

  private val moshi by lazy {
    Moshi.Builder()
      .add(PolygonAdapter())
      .add(NuggetManifestAdapter())
      .build()
  }

  private val baseAPIUrlProvider: NuggetBaseUrlProvider by KoinJavaComponent.inject(
    NuggetBaseUrlProvider::class.java
  )

  /**
   * The base URL is read once, on first access, so NuggetBaseUrlProvider must be registered in
   * Koin by then.
   */
  val retrofit by lazy {
    Retrofit.Builder()
      .baseUrl(baseAPIUrlProvider.getAPIBaseUrl())
      .addConverterFactory(MoshiConverterFactory.create(moshi))
      .client(NuggetsApiOkHttpClientProvider.client)
      .build()
  }
}
