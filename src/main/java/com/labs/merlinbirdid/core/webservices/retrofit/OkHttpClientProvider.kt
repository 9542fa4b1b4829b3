/*
 * Lazily builds one shared OkHttpClient whose interceptor adds the API token, User-Agent and JSON
 * Content-Type headers to every request.
 */
package com.labs.merlinbirdid.core.webservices.retrofit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

object OkHttpClientProvider {
	private val userAgent: String = "CornellBirdID/###VERSION### (Android; en-US) Lite".replace("###VERSION###", "3.5.1")
	/**
	 * lazy defers the build until client is first read, by which time headersInterceptor below has
	 * been set.
	 */
	val client: OkHttpClient by lazy {
		OkHttpClient.Builder()
			.addInterceptor(headersInterceptor)
			.build()
	}
	
	private val headersInterceptor = Interceptor { chain ->
		val request = chain.request().newBuilder()
			.addHeader("X-eBirdApiToken", "YOUR_EBIRD_API_TOKEN")
			.addHeader("User-Agent", userAgent)
			.addHeader("Content-Type", "application/json")
			.build()
		// addHeader appends, so a header the caller already set is sent twice.
		chain.proceed(request)
	}
}
