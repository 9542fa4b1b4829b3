/*
 * Logs the size of each available-items list and keeps the shared total at the largest size seen.
 * The total therefore never shrinks as items finish and the list gets shorter.
 */
package com.pelberio.comm.media

import com.pelberio.comm.media.model.AvailableMediaItem
import kotlin.jvm.internal.Ref
import kotlin.math.max

internal class DownloadedItemsCounter(
    private val client: AndroidSOCommMediaClient,
    private val numberOfItemsToDownload: Ref.IntRef,
) : (List<AvailableMediaItem>) -> Unit {
    override fun invoke(availableItems: List<AvailableMediaItem>) {
        client.logger.d(
            client.LOG_TAG,
            "availableItems: ${availableItems.size}"
        )
        numberOfItemsToDownload.element =
            max(numberOfItemsToDownload.element, availableItems.size)
    }
}
