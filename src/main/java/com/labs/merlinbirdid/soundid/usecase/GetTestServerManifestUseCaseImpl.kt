/*
 * Fetches the Sound ID manifest JSON from the test manifest service and parses it with Moshi into
 * a SoundIdManifest. getTestManifest wraps the callback-based client in a Single, so the request
 * starts only when something subscribes, and it runs on the io scheduler.
 */
package com.labs.merlinbirdid.soundid.usecase

import com.labs.merlinbirdid.webservice.Callback
import com.labs.merlinbirdid.webservice.SoundIdTestManifestServiceClient
import com.squareup.moshi.Moshi

import edu.nornedor.birds.merlin.sound.soundid.SoundIdManifest
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetTestServerManifestUseCase

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import timber.log.Timber

class GetTestServerManifestUseCaseImpl(
  private val moshi: Moshi
) : GetTestServerManifestUseCase {

  override fun getManifest(): Single<SoundIdManifest> {
    return getTestManifest()
      .map {
        // fromJson can return null, for example for the JSON literal null. The !! then throws, and
        // map delivers that as an error to the subscriber.
        moshi.adapter(SoundIdManifest::class.java).fromJson(it)!!
      }
      .subscribeOn(Schedulers.io())
  }

  private fun getTestManifest(): Single<String> {

    return Single.create<String> { emitter ->

      SoundIdTestManifestServiceClient.getManifest(object : Callback {
        override fun onFailure(e: IOException) {
          Timber.v("onFailure(): $e")
          // Checking isDisposed stops a callback that arrives after the subscriber has left from
          // signalling a disposed emitter.
          if (!emitter.isDisposed) {
            emitter.onError(e)
          }
        }

        override fun onResponse(responseBody: String?) {
          Timber.v("onResponse(): received: $responseBody")
          // A null or empty body is reported as an error instead of being passed to the parser.
          if (responseBody.isNullOrEmpty()) {
            if (!emitter.isDisposed) {
              emitter.onError(RuntimeException("empty json"))
            }
          } else {
            if (!emitter.isDisposed) {
              emitter.onSuccess(responseBody)
            }
          }
        }
      })
    }.subscribeOn(Schedulers.io())
  }
}
