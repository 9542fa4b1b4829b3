/*
 * Supplies a Retrofit instance for the pack manifest service and picks the test or production
 * content host from a shared preference. All instances it returns share one lazily built
 * OkHttpClient.
 */
package com.labs.merlinbirdid.app.packs.v2.webservice

import com.labs.merlinbirdid.core.webservices.WebApiHost
import com.labs.merlinbirdid.core.webservices.retrofit.LiveDataCallAdapterFactory
import com.labs.merlinbirdid.core.webservices.retrofit.ToStringConverterFactory
import com.labs.merlinbirdid.util.SharedPreferenceHelper

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object ManifestRetrofitProvider {

  private val okHttpClient by lazy { OkHttpClient.Builder().build() }

  fun getRetrofit(): Retrofit {

    // The preference is read on every call, so changing it affects only instances built
    // afterwards.
    val url = if (SharedPreferenceHelper.isPacksFromTestServer()) {
      WebApiHost.url("https://test-content.example")
    } else {
      WebApiHost.url("https://content.example")
    }
    // Responses convert to plain strings, and calls can adapt to LiveData or RxJava 2 return
    // types.
    return Retrofit.Builder()
        .baseUrl(url)
        .addConverterFactory(ToStringConverterFactory())
        .addCallAdapterFactory(LiveDataCallAdapterFactory())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(okHttpClient)
        .build()
  }
}
