/*
 * Builds one OkHttpClient on first access, adding the Merlin headers interceptor to every nuggets
 * API request.
 */
package edu.nornedor.birds.merlin.nuggets.api.config

import com.labs.merlinbirdid.core.webservices.retrofit.MerlinHeadersInterceptor

import okhttp3.OkHttpClient

internal object NuggetsApiOkHttpClientProvider {
  val client by lazy {
    OkHttpClient.Builder()
      .addInterceptor(MerlinHeadersInterceptor.interceptor)
      .build()
  }
}
