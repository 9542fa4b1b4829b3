/*
 * Fetches the same gzipped manifest as a string, either as LiveData of ApiResponse or as an RxJava
 * Observable.
 */
package com.labs.merlinbirdid.app.packs.v2.webservice

import androidx.lifecycle.LiveData

import com.labs.merlinbirdid.core.webservices.retrofit.ApiResponse

import io.reactivex.Observable

import retrofit2.http.GET

interface ManifestWebService {
  @GET("manifest.json.gz")
  fun getPacksManifest() : LiveData<ApiResponse<String>>

  @GET("manifest.json.gz")
  fun rxGetPacksManifest(): Observable<String>
}
