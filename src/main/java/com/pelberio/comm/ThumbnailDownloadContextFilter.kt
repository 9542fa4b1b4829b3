/*
 * Reports true when the contexts in use include the picture preview context for pictures or the
 * video preview context for videos.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.SOContext
import com.pelberio.comm.media.MediaType

internal class ThumbnailDownloadContextFilter(
    private val mediaType: MediaType
) : (Set<SOContext>) -> Boolean {

    override fun invoke(contextsInUse: Set<SOContext>) =
        when (mediaType) {
            MediaType.Picture -> contextsInUse.contains(SOContext.PicturePreviewContext)
            MediaType.Video -> contextsInUse.contains(SOContext.VideoPreviewContext)
        }

}
