/*
 * Wraps a callback-based manifest download in an RxJava Completable that subscribes on the IO
 * scheduler. On success the response body is saved to shared preferences and then completion is
 * signalled. On failure the IOException is passed to the subscriber.
 */
package com.labs.merlinbirdid.soundid.usecase

import com.labs.merlinbirdid.util.SharedPreferenceHelper
import com.labs.merlinbirdid.webservice.Callback
import com.labs.merlinbirdid.webservice.SoundIdManifestServiceClient
import edu.nornedor.birds.merlin.sound.soundid.install.UpdateSoundIdManifestCacheUseCase
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import timber.log.Timber

/**
 * Implementation of [UpdateSoundIdManifestCacheUseCase]
 */
class UpdateSoundIdManifestCacheUseCaseImpl : UpdateSoundIdManifestCacheUseCase {
    /**
     * Refresh sound id manifest cache, downloading the most recent version on a background thread
     */
    override fun updateCache(): Completable = Completable.create { emitter ->
        SoundIdManifestServiceClient.getManifest(object : Callback {
            override fun onFailure(e: IOException) {
                Timber.v("onFailure(): $e")
                // Signals only while the subscriber is still attached, so nothing is emitted after
                // disposal.
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }

            override fun onResponse(responseBody: String?) {
                Timber.v("onResponse(): storing sound id manifest in cache: $responseBody")
                // The body is stored as is, possibly null, and before the disposal check, so the
                // cache write happens even if the subscriber has already gone.
                SharedPreferenceHelper.setSoundIdManifestJson(responseBody)
                if (!emitter.isDisposed) {
                    emitter.onComplete()
                }
            }
        })
    }.subscribeOn(Schedulers.io())
}
