/*
 * Reports whether the preview context for the configured media type is among the contexts in use.
 * Pictures check the picture preview context and videos check the video one. An empty set gives
 * false.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.SOContext
import com.pelberio.comm.media.MediaType

internal class ThumbnailPreviewInUse(
    private val mediaType: MediaType
) : (Set<SOContext>) -> Boolean {
    override fun invoke(contextsInUse: Set<SOContext>): Boolean = when (mediaType) {
        MediaType.Picture -> contextsInUse.contains(SOContext.PicturePreviewContext)
        MediaType.Video -> contextsInUse.contains(SOContext.VideoPreviewContext)
    }
}
