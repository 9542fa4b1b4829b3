/*
 * Lazily builds one Retrofit instance for the content API from a base URL supplied by Koin and the
 * shared header-adding OkHttp client.
 */
package edu.nornedor.birds.merlin.content.api.config

import com.labs.merlinbirdid.core.webservices.retrofit.InstantConverterFactory
import com.squareup.moshi.Moshi
import edu.nornedor.birds.merlin.content.api.ContentApiUrlProvider
import org.koin.java.KoinJavaComponent.inject
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object ContentApiRetrofitProvider {
    private val moshi by lazy {
        Moshi.Builder().build()
    }

    /**
     * Converter factories are tried in the order added, so InstantConverterFactory gets the first
     * claim on each type, before Moshi.
     */
    val retrofit: Retrofit by lazy {
        Retrofit
            .Builder()
            .baseUrl(baseUrlProvider.getBaseUrl())
            .addConverterFactory(InstantConverterFactory())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(ContentApiOkHttpClientProvider.client)
            .build()
    }

    /**
     * Resolved on first read inside the retrofit initializer, so Koin must have this binding
     * before retrofit is used; the URL is read only once.
     */
    private val baseUrlProvider: ContentApiUrlProvider by inject(ContentApiUrlProvider::class.java)
}
