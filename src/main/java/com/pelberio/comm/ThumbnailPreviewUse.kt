/*
 * Requests use of the media type's preview context only when the connection is up, the context is
 * available and it is not already in use. In every other case it completes at once.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.SOContext
import com.pelberio.comm.media.MediaType

import io.reactivex.Completable
import io.reactivex.CompletableSource

internal class ThumbnailPreviewUse(
    private val communication: SOCommDeviceCommunication,
    private val mediaType: MediaType
) : (Triple<Boolean, Boolean, Boolean>) -> CompletableSource {

    override fun invoke(triple: Triple<Boolean, Boolean, Boolean>): CompletableSource {
        val (connected, previewContextAvailable, previewContextInUse) = triple
        // For example, (true, true, false) sends a request. Both (true, true, true) and (false,
        // true, false) skip it and complete immediately.
        if (connected && previewContextAvailable && !previewContextInUse) {
            val context = when (mediaType) {
                MediaType.Picture -> SOContext.PicturePreviewContext
                MediaType.Video -> SOContext.VideoPreviewContext
            }
            // A failed use request is swallowed, so the caller sees completion either way.
            return communication.api.use(context).onErrorComplete()
        }

        return Completable.complete()
    }
}
