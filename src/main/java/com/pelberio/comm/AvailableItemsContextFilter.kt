/*
 * Answers, for a fixed media type, whether that type's preview context is among the contexts
 * currently in use.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.SOContext
import com.pelberio.comm.media.MediaType

internal class AvailableItemsContextFilter(
    private val mediaType: MediaType
) : (Set<SOContext>) -> Boolean {

    /**
     * An empty set yields false for either type.
     */
    override fun invoke(contextsInUse: Set<SOContext>) =
        when (mediaType) {
            MediaType.Picture -> contextsInUse.contains(SOContext.PicturePreviewContext)
            MediaType.Video -> contextsInUse.contains(SOContext.VideoPreviewContext)
        }

}
