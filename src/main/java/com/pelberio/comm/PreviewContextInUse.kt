/*
 * Reports whether the preview context for the media type is currently in use. It mirrors
 * PreviewContextAvailable but checks the in-use set.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.SOContext
import com.pelberio.comm.media.MediaType

internal class PreviewContextInUse(private val mediaType: MediaType) : (Set<SOContext>) -> Boolean {
    override fun invoke(contextsInUse: Set<SOContext>): Boolean {
        return when (mediaType) {
            MediaType.Picture -> contextsInUse.contains(SOContext.PicturePreviewContext)
            MediaType.Video -> contextsInUse.contains(SOContext.VideoPreviewContext)
        }
    }
}
