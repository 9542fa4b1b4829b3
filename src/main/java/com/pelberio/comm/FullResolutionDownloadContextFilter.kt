/*
 * Reports whether the full-resolution context matching the configured media type, picture or
 * video, is present in the contexts in use.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.SOContext
import com.pelberio.comm.media.MediaType

internal class FullResolutionDownloadContextFilter(
    private val mediaType: MediaType
) : (Set<SOContext>) -> Boolean {

    override fun invoke(contextsInUse: Set<SOContext>) =
        when (mediaType) {
            MediaType.Picture -> contextsInUse.contains(SOContext.PictureContext)
            MediaType.Video -> contextsInUse.contains(SOContext.VideoContext)
        }

}
