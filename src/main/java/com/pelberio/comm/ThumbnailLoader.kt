/*
 * Loads one thumbnail of the configured media type for the file name held in a fetch-decision
 * pair.
 */
package com.pelberio.comm

import com.pelberio.comm.media.DeviceCommunication
import com.pelberio.comm.media.MediaType

import io.reactivex.SingleSource

internal class ThumbnailLoader(
    private val communication: SOCommDeviceCommunication,
    private val mediaType: MediaType
) : (Pair<String, Boolean>) -> SingleSource<out DeviceCommunication.NewItemAdded> {
    override fun invoke(pair: Pair<String, Boolean>): SingleSource<out DeviceCommunication.NewItemAdded> {
        // Only the file name is used and the flag is ignored. In ThumbnailFetchFlow, pairs reach
        // this loader only after passing the true filter.
        val (fileName) = pair
        return communication.loadThumbnail(mediaType, fileName)
    }
}
