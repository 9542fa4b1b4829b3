/*
 * An error callback for file subscription failures: it logs the error, then pushes
 * ConnectedToPreview into the connection status relay so that observers see the state drop back.
 */
package com.pelberio.comm.media

internal class SubscriptionErrorResetter(
    private val client: AndroidSOCommMediaClient
) : (Throwable) -> Unit {

    override fun invoke(err: Throwable) {
        client.logger.e(
            client.LOG_TAG,
            "Error in subscribeToFiles: ${err.message}\nWill reset the connection state to ConnectedToPreview now."
        )
        client.mediaManagerConnectionStatusRelay.accept(SOCommMediaClient.ConnectionState.ConnectedToPreview)
    }
}
