/*
 * Reports whether the preview context for the given media type is among the available contexts. An
 * empty set returns false.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.SOContext
import com.pelberio.comm.media.MediaType

internal class PreviewContextAvailable(private val mediaType: MediaType) : (Set<SOContext>) -> Boolean {
    override fun invoke(availableContexts: Set<SOContext>): Boolean {
        return when (mediaType) {
            MediaType.Picture -> availableContexts.contains(SOContext.PicturePreviewContext)
            MediaType.Video -> availableContexts.contains(SOContext.VideoPreviewContext)
        }
    }
}
