/*
 * A precondition check run before media download. Stopped and Stopping yield an
 * IllegalStateException error, and every other state completes so the download can proceed.
 */
package com.pelberio.comm.media

import io.reactivex.Completable
import io.reactivex.CompletableSource

internal object MediaDownloadStateGuard : (SOCommMediaClient.ConnectionState) -> CompletableSource {

    override fun invoke(connectionState: SOCommMediaClient.ConnectionState): CompletableSource {
        // For example, Stopping errors as soon as it is subscribed, while ConnectedToPreview
        // completes.
        return when (connectionState) {
            SOCommMediaClient.ConnectionState.Stopped,
            SOCommMediaClient.ConnectionState.Stopping -> {
                val msg = "This MediaManager is not started. Please call .start() before calling .startMediaDownload()"
                Completable.error(IllegalStateException(msg))
            }
            else -> {
                Completable.complete()
            }
        }
    }
}
