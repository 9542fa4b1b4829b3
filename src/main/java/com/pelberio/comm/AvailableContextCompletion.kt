/*
 * Given (available, in-use) flags for one media type, asks the device API to use that type's
 * full-resolution context, or completes immediately when nothing needs to change.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.SOContext
import com.pelberio.comm.media.MediaType

import io.reactivex.Completable
import io.reactivex.CompletableSource

// Starts using the full-resolution context when it is available but not yet in use.
internal class AvailableContextCompletion(
    private val communication: SOCommDeviceCommunication,
    private val mediaType: MediaType
) : (Pair<Boolean, Boolean>) -> CompletableSource {
    override fun invoke(pair: Pair<Boolean, Boolean>): CompletableSource {
        val (isContextAvailable, isContextInUse) = pair
        // Only the pair (true, false) reaches the use call, and any error from that call is
        // swallowed by onErrorComplete, so callers never see a failure.
        return if (!isContextAvailable || isContextInUse)
            Completable.complete()
        else {
            when (mediaType) {
                MediaType.Picture -> communication.api.use(SOContext.PictureContext)
                MediaType.Video -> communication.api.use(SOContext.VideoContext)
            }
                .onErrorComplete()
        }
    }
}
