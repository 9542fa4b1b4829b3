package com.labs.merlinbirdid.core.webservices.retrofit

import com.labs.merlinbirdid.core.webservices.WebApiHost
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One shared Retrofit for the eBird API. Calls may return RxJava 2 types or
 * LiveData<ApiResponse<T>>; bodies are read and written by Gson (the eBird models name their JSON
 * keys with @SerializedName), and every request carries the headers of OkHttpClientProvider.
 */
object RetrofitProvider {
    private const val EBIRD_API_URL = "https://api.ebird.org/"

    private var built: Retrofit? = null

    /**
     * Built on first use, and again when the host's base URL (WebApiHost) has changed since.
     */
    @get:JvmName("retrofit")
    val retrofit: Retrofit
        @Synchronized get() {
            val baseUrl = WebApiHost.url(EBIRD_API_URL)
            built?.takeIf { it.baseUrl().toString() == baseUrl }?.let { return it }
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkHttpClientProvider.client)
                .build()
                .also { built = it }
        }

    fun getRetrofit(): Retrofit = retrofit
}
