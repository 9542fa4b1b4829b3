/*
 * Supplies one lazily built OkHttpClient that adds the same fixed headers to every request it
 * sends.
 */
package edu.nornedor.birds.merlin.content.api.config

import okhttp3.Interceptor
import okhttp3.OkHttpClient

object ContentApiOkHttpClientProvider {
  /**
   * The lambda reads userAgent only when a request runs, after the object is set up, so declaring
   * it later is fine.
   */
  private val headersInterceptor = Interceptor { chain ->
    val request = chain.request().newBuilder()
      .addHeader("X-MerlinApiToken", "YOUR_MERLIN_API_TOKEN")
      .addHeader("User-Agent", userAgent)
      .addHeader("Content-Type", "application/json")
      .build()
    return@Interceptor chain.proceed(request)
  }

  val client: OkHttpClient by lazy {
    OkHttpClient.Builder()
      .addInterceptor(headersInterceptor)
      .build()
  }

  private val userAgent = "CornellBirdID/###VERSION### (Android; en-US) Lite".replace("###VERSION###", "3.8.4")

}
