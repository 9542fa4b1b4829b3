/*
 * Builds Retrofit for the eBird API host using the Koin-injected OkHttp client and JSON that
 * ignores unknown keys; getRetrofit returns one shared lazily built instance, while createRetrofit
 * makes a fresh one on every call.
 */
package edu.nornedor.birds.ebird.api.locations

import com.labs.merlinbirdid.core.webservices.WebApiHost
import kotlinx.serialization.json.Json

import okhttp3.MediaType.Companion.toMediaType

import org.koin.java.KoinJavaComponent.inject

import pg0.f_2

import retrofit2.Retrofit

import rg0.b_2
import rg0.d_2

import so.OkHttpClientHolder

internal object PersonalLocationsRetrofitProvider {

    private val okHttpClients: OkHttpClientHolder by inject(OkHttpClientHolder::class.java)
    private val json: Json = Json { ignoreUnknownKeys = true }

    fun createRetrofit(): Retrofit {
        val builder = Retrofit.Builder()
            .baseUrl(WebApiHost.url("https://api.ebird.org"))
            .client(okHttpClients.client.value)
        builder.addConverterFactory(
            b_2("application/json".toMediaType(), d_2.a_2(json)))
        builder.addCallAdapterFactory(f_2())
        return builder.build()
    }

    fun getRetrofit(): Retrofit = retrofit

    /**
     * Built on first getRetrofit call, so Koin must already be started.
     */
    private val retrofit by lazy { createRetrofit() }
}
