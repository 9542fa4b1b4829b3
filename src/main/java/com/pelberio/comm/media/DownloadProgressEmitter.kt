/*
 * Emits a progress event for each list of still-available items. It counts items done as the
 * shared total minus those left, then scales that fraction to at most 98 percent.
 */
package com.pelberio.comm.media

import com.pelberio.comm.media.model.AvailableMediaItem
import io.reactivex.ObservableEmitter
import kotlin.jvm.internal.Ref

internal class DownloadProgressEmitter(
    private val numberOfItemsToDownload: Ref.IntRef,
    private val emitter: ObservableEmitter<MediaItemDownloadProgress>,
) : (List<AvailableMediaItem>) -> Unit {

    override fun invoke(availableItems: List<AvailableMediaItem>) {
        // Example: a total of 10 with 4 items left gives 6 downloaded, and (6/10)*98 = 58.8
        // truncates to 58.
        val numberOfItemsDownloaded = numberOfItemsToDownload.element - availableItems.size
        // progress emitted while downloading is scaled to at most 98%
        val maxProgress = 98
        emitter.onNext(
            MediaItemDownloadProgress(
                numberOfItemsToDownload.element,
                numberOfItemsDownloaded,
                if (numberOfItemsToDownload.element != 0) {
                    ((numberOfItemsDownloaded.toFloat() / numberOfItemsToDownload.element.toFloat())
                            * maxProgress).toInt()
                } else {
                    // A zero total would divide by zero, so progress stays 0.
                    0
                }
            )
        )
    }
}
