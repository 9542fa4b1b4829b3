/*
 * Reports whether the full-resolution context for the given media type appears in a set of
 * contexts in use. An empty set yields false.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.SOContext
import com.pelberio.comm.media.MediaType

internal class ContextInUseForMediaType(
    private val mediaType: MediaType
) : (Set<SOContext>) -> Boolean {
    override fun invoke(contextsInUse: Set<SOContext>): Boolean {
        return when (mediaType) {
            MediaType.Picture -> contextsInUse.contains(SOContext.PictureContext)
            MediaType.Video -> contextsInUse.contains(SOContext.VideoContext)
        }
    }
}
