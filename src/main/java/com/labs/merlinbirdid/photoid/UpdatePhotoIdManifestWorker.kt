/*
 * Background WorkManager job that fetches the Photo ID manifest and stores the response body in
 * shared preferences. createWork wraps the callback-based service call in a Single that emits one
 * Result.
 */
package com.labs.merlinbirdid.photoid

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import com.labs.merlinbirdid.webservice.Callback
import com.labs.merlinbirdid.webservice.PhotoIdModelServiceClient
import io.reactivex.Single
import java.io.IOException
import timber.log.Timber

/**
 * Updates manifest for Photo ID language availability.
 */
class UpdatePhotoIdManifestWorker(context: Context, params: WorkerParameters) : RxWorker(context, params) {

    override fun createWork(): Single<Result> {
        return Single.create { emitter ->

            PhotoIdModelServiceClient.getInstance().getManifest(object : Callback {
                // A network error ends the work as a failure without a retry and leaves the stored
                // manifest unchanged.
                override fun onFailure(e: IOException) {
                    Timber.w(e, "onFailure(): error getting manifest")
                    // Nothing is emitted once the Single has been disposed.
                    if (!emitter.isDisposed) {
                        emitter.onSuccess((Result.failure()))
                    }
                }

                override fun onResponse(responseBody: String) {
                    Timber.v("onResponse(): $responseBody")

                    // The body is stored exactly as received, before success is reported.
                    SharedPreferenceHelper.setPhotoIdManifestJson(responseBody)

                    if (!emitter.isDisposed) {
                        emitter.onSuccess(Result.success())
                    }
                }
            })

        }
    }

}
