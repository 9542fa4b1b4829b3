/*
 * Turns a connection state change during a media download into a failing Completable. It logs a
 * warning, stops the progress subscription, and asks the client to turn media download off, then
 * always errors so the surrounding chain aborts.
 */
package com.pelberio.comm.media

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.disposables.Disposable

internal class CancelMediaDownloadOnStateChange(
    private val client: AndroidSOCommMediaClient,
    private val downloadProgressDisposable: Disposable
) :
    (SOCommMediaClient.ConnectionState) -> CompletableSource {
    override fun invoke(state: SOCommMediaClient.ConnectionState): Completable {
        client.logger.w(
            client.LOG_TAG,
            "Received connectionState $state - will cancel media download"
        )
        downloadProgressDisposable.dispose()
        // Errors from turning download off are swallowed, so the state-change error below is the
        // one reported.
        return client.turnOffMediaDownload()
            .onErrorComplete()
            .andThen(
                Completable.error(
                    RuntimeException(
                        "ConnectionState changed to $state, " +
                                "which means the download could not be completed"
                    )
                )
            )
    }
}
