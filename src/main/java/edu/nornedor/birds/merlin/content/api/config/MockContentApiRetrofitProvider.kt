/*
 * Sets up Retrofit with the same converters and the same shared OkHttp client as the content API
 * provider, but with a fixed base URL instead of one from Koin.
 */
package edu.nornedor.birds.merlin.content.api.config

import com.labs.merlinbirdid.core.webservices.retrofit.InstantConverterFactory
import com.squareup.moshi.Moshi
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

// Retrofit provider pointing at a mock endpoint

object MockContentApiRetrofitProvider {
    private val moshi by lazy {
        Moshi.Builder().build()
    }

    /**
     * Built on first access; because the client is shared, calls made here carry the same headers
     * as real calls.
     */
    val retrofit: Retrofit by lazy {
        Retrofit
            .Builder()
            .baseUrl("https://merlin.proxy.beeceptor.com")
            .addConverterFactory(InstantConverterFactory())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(ContentApiOkHttpClientProvider.client)
            .build()
    }
}
