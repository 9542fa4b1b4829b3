package com.labs.merlinbirdid.core

import com.labs.merlinbirdid.core.webservices.retrofit.MerlinHeadersInterceptor
import okhttp3.OkHttpClient

/**
 * One OkHttp client shared by the clients of the Merlin API; every request carries the Merlin
 * headers.
 */
object MerlinApiOkHttpClientProvider {
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(MerlinHeadersInterceptor.interceptor)
            .build()
    }
}
