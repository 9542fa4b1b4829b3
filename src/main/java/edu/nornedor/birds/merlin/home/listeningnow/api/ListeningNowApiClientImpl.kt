/*
 * Fetches the live listening-now stat and turns it into a ListeningNowResponse. The call runs
 * through the web service, then Retrofit, then Moshi with the custom stats adapter, over an OkHttp
 * client that adds the Merlin headers. Each piece is built lazily on first use and kept for the
 * life of the instance.
 */
package edu.nornedor.birds.merlin.home.listeningnow.api

import com.labs.merlinbirdid.core.webservices.retrofit.MerlinHeadersInterceptor
import com.squareup.moshi.Moshi
import edu.nornedor.birds.merlin.content.api.ContentApiUrlProvider
import okhttp3.OkHttpClient
import org.koin.java.KoinJavaComponent
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class ListeningNowApiClientImpl : ListeningNowApiClient {

    private val baseUrlProvider: ContentApiUrlProvider by KoinJavaComponent.inject(ContentApiUrlProvider::class.java)

    private val moshi by lazy {
        Moshi.Builder()
            .add(ListeningNowStatsMoshiAdapter())
            .build()
    }

    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(MerlinHeadersInterceptor.interceptor)
            .build()
    }

    /**
     * The base URL is read only once, when Retrofit is first built, so later changes from the
     * provider do not reach this instance.
     */
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrlProvider.getBaseUrl())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(client)
            .build()
    }

    private val listeningNowWebService: ListeningNowWebService by lazy {
        retrofit.create(ListeningNowWebService::class.java)
    }

    override suspend fun getListeningNow(): ListeningNowResponse {
        val stats = listeningNowWebService.getListeningNow()
        // Only renames fields; if the body had no entry, the adapter's timestamp of -1 and count
        // of 0 pass straight through.
        return ListeningNowResponse(count = stats.listeningNow, lastUpdated = stats.timestamp)
    }

}
