/*
 * Builds one shared Retrofit instance for the places API. Its base URL comes from a Koin-injected
 * PlacesApiUrlProvider, and it runs over the shared OkHttp client. Response bodies go first to
 * LocalDateConverterFactory, then to Moshi with PlacesJsonAdapter registered.
 */
package edu.nornedor.birds.merlin.places.api.config

import com.labs.merlinbirdid.core.MerlinApiOkHttpClientProvider
import com.squareup.moshi.Moshi
import edu.nornedor.birds.merlin.places.api.moshi.LocalDateConverterFactory
import edu.nornedor.birds.merlin.places.api.moshi.PlacesJsonAdapter
import org.koin.java.KoinJavaComponent
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object PlacesApiRetrofitProvider {
    private val moshi: Moshi by lazy {
        Moshi.Builder()
            .add(PlacesJsonAdapter())
            .build()
    }

    private val baseUrlProvider: PlacesApiUrlProvider by KoinJavaComponent.inject(PlacesApiUrlProvider::class.java)

    /**
     * This is lazy, so Koin must have PlacesApiUrlProvider bound before first access. Retrofit
     * asks converter factories in the order they were added.
     */
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrlProvider.baseUrl)
            .addConverterFactory(LocalDateConverterFactory())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(MerlinApiOkHttpClientProvider.client)
            .build()
    }
}
