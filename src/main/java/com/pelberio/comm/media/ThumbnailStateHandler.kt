/*
 * Maps a thumbnail flag to a connection state pushed onto the client's relay: true reports
 * ConnectedToPreview, and false falls back to Started.
 */
package com.pelberio.comm.media

internal class ThumbnailStateHandler(private val client: AndroidSOCommMediaClient) : (Boolean) -> Unit {
    override fun invoke(thumbnailState: Boolean) {
        if (thumbnailState) {
            client.mediaManagerConnectionStatusRelay.accept(SOCommMediaClient.ConnectionState.ConnectedToPreview)
        } else {
            client.mediaManagerConnectionStatusRelay.accept(SOCommMediaClient.ConnectionState.Started)
        }
    }
}
