/*
 * A predicate over connection states that logs each state and passes only those reporting at least
 * a preview context.
 */
package com.pelberio.comm.media

internal class ConnectionStatusFilter (
    private val client: AndroidSOCommMediaClient
) : (SOCommMediaClient.ConnectionState) -> Boolean {

    override fun invoke(status: SOCommMediaClient.ConnectionState): Boolean {
        client.logger.d(client.LOG_TAG, "mediaManagerConnectedRelay emitted: $status (isConnectedWithAtLeastPreviewContext: ${status.isConnectedWithAtLeastPreviewContext()})")
        return status.isConnectedWithAtLeastPreviewContext()
    }
}
