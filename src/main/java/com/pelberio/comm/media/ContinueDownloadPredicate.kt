/*
 * Decides whether a connection state should stop a media download: true only when the state is
 * none of the three download-related states and the shared flag says the download has not
 * finished.
 */
package com.pelberio.comm.media

import kotlin.jvm.internal.Ref

internal class ContinueDownloadPredicate(private val downloadFinished: Ref.BooleanRef) :
    (SOCommMediaClient.ConnectionState) -> Boolean {
    override fun invoke(connectionState: SOCommMediaClient.ConnectionState): Boolean {
        return connectionState !in listOf(
            SOCommMediaClient.ConnectionState.ConnectedToMediaDownload,
            SOCommMediaClient.ConnectionState.ConnectingToMediaDownload,
            SOCommMediaClient.ConnectionState.DowngradingMediaDownloadToPreview
        ) && !downloadFinished.element
    }
}
