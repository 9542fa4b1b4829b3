/*
 * Checks the available contexts for the full-resolution context of the configured media type,
 * returning true only when that context is listed.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.SOContext
import com.pelberio.comm.media.MediaType

internal class FullResolutionObservingContextFilter(
    private val mediaType: MediaType
) : (Set<SOContext>) -> Boolean {

    override fun invoke(availableContexts: Set<SOContext>) = when (mediaType) {
        MediaType.Picture -> availableContexts.contains(SOContext.PictureContext)
        MediaType.Video -> availableContexts.contains(SOContext.VideoContext)
    }

}
