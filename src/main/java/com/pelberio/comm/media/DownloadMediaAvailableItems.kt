/*
 * Chooses how to download a list of available media items. A non-empty list starts the client's
 * media download and returns its progress stream, while an empty list skips the download.
 */
package com.pelberio.comm.media

import com.pelberio.comm.media.model.AvailableMediaItem
import io.reactivex.Observable

internal class DownloadMediaAvailableItems(private val client: AndroidSOCommMediaClient) :
    (List<AvailableMediaItem>) -> Observable<MediaItemDownloadProgress> {
    override fun invoke(availableMedia: List<AvailableMediaItem>): Observable<MediaItemDownloadProgress> {
        return if (availableMedia.isNotEmpty()) {
            client.performMediaDownload()
        } else {
            client.logger.d(
                client.LOG_TAG,
                "Will instantly emit full progress for 0 items for downloadMedia() here, as availableMedia is empty."
            )
            // There is nothing to fetch, so one event with zero total, zero done and 100 percent
            // reports completion at once.
            Observable.just(
                MediaItemDownloadProgress(
                    0,
                    0,
                    100
                )
            )
        }
    }
}
