/*
 * Fetches the sound ID model manifest asynchronously over the client inherited from BaseApiClient,
 * choosing the test or normal host from a stored preference.
 */
package com.labs.merlinbirdid.webservice

import com.labs.merlinbirdid.core.webservices.WebApiHost
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import okhttp3.Call
import okhttp3.Request
import timber.log.Timber

object SoundIdManifestServiceClient : BaseApiClient() {

  /**
   * The getter runs on every read, so the log line and the request each check the preference
   * again, and a toggle takes effect on the next call without a restart.
   */
  private val SOUND_ID_MANIFEST_URL: String
    get() {
      return if (SharedPreferenceHelper.isPacksFromTestServer())
        WebApiHost.url("https://test-packs.example/sound_id/model.json")
      else
        WebApiHost.url("https://packs.example/sound_id/model.json")
    }

  fun getManifest(callback: Callback) {
    Timber.v("getManifest(): attempting to get model manifest $SOUND_ID_MANIFEST_URL")
    val request = getRequestBuilder(SOUND_ID_MANIFEST_URL).build()
    // The call is enqueued rather than executed, so the method returns at once and the result
    // reaches the wrapped callback later.
    val call = mClient.newCall(request)
    call.enqueue(wrapCallback(callback))
  }
}
