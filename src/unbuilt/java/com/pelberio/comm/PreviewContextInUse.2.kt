/*
 * Checks whether the given set of contexts in use contains the preview context matching the
 * configured media type. The result is false when the context is absent or the set is empty.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.SOContext
import com.pelberio.comm.media.MediaType

internal class PreviewContextInUse(
    private val mediaType: MediaType
) : ((Set<SOContext>) -> Boolean) {

  override fun invoke(contextsInUse: Set<SOContext>) =
      when (mediaType) {
        MediaType.Picture -> contextsInUse.contains(SOContext.PicturePreviewContext)
        MediaType.Video -> contextsInUse.contains(SOContext.VideoPreviewContext)
      }
}
