/*
 * Turns each connection flag into a Completable that, once subscribed, clears the client's
 * activeConnectionDisposable; true and false lead to the same clearing action.
 */
package com.pelberio.comm.media

import io.reactivex.Completable
import io.reactivex.CompletableSource

internal class ConnectedStateHandler(
    private val client: AndroidSOCommMediaClient
) : (Boolean) -> CompletableSource {

    override fun invoke(connected: Boolean): CompletableSource {
        // Logged when invoke runs, before anything subscribes to the returned Completable.
        client.logger.d(client.LOG_TAG, "mediaManagerConnectedRelay isConnected: $connected")
        return if (connected) {
            Completable.fromAction {
                client.activeConnectionDisposable.clear()
            }
        } else {
            Completable.fromAction {
                client.activeConnectionDisposable.clear()
            }
        }
    }
}
