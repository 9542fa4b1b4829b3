/*
 * Requests the sound ID model manifest from a fixed URL, passed through WebApiHost.url, without
 * blocking. The call is enqueued on the inherited mClient, and the caller's callback, wrapped by
 * wrapCallback, gets the result.
 */
package com.labs.merlinbirdid.webservice

import com.labs.merlinbirdid.core.webservices.WebApiHost
import okhttp3.Call
import okhttp3.Request
import timber.log.Timber

object SoundIdTestManifestServiceClient : BaseApiClient(){

    private const val soundIdManifestUrl =
            "http://models.example/sound_id/model.json"

    fun getManifest(callback: Callback) {
        Timber.v("getManifest(): attempting to get model manifest $soundIdManifestUrl")
        val request: Request = getRequestBuilder(WebApiHost.url(soundIdManifestUrl)).build()
        val call: Call = mClient.newCall(request)

        call.enqueue(wrapCallback(callback))
    }

}
