/*
 * Supplies an OkHttp interceptor that adds an API token header and a fixed User-Agent to each
 * request passing through it.
 */
package com.labs.merlinbirdid.core.webservices.retrofit

import okhttp3.Interceptor

object MerlinHeadersInterceptor {

  /**
   * Each read of this property builds a new Interceptor.
   */
  val interceptor
    get() = Interceptor { chain ->
      val request = chain
        .request()
        .newBuilder()
        .addHeader("X-MerlinApiToken", "YOUR_API_TOKEN")
        .addHeader("User-Agent", userAgent)
        .build()
      chain.proceed(request)
  }

  private val userAgent = "ExampleApp/###VERSION### (Android; en-US) Lite"
    .replace("###VERSION###", "3.8.4")
}
