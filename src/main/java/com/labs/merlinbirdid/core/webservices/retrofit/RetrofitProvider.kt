package com.labs.merlinbirdid.core.webservices.retrofit

import com.labs.merlinbirdid.core.webservices.WebApiHost
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * One shared Retrofit for the eBird API. Calls may return RxJava 2 types or
 * LiveData<ApiResponse<T>>; bodies are read and written by Moshi, and every request carries the
 * headers of OkHttpClientProvider.
 */
object RetrofitProvider {
    private const val EBIRD_API_URL = "https://api.ebird.org/"

    private val moshi: Moshi by lazy {
        Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
    }

    /**
     * Built on first use; the base URL is read then and kept.
     */
    @get:JvmName("retrofit")
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(WebApiHost.url(EBIRD_API_URL))
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(LiveDataCallAdapterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(OkHttpClientProvider.client)
            .build()
    }

    fun getRetrofit(): Retrofit = retrofit
}
