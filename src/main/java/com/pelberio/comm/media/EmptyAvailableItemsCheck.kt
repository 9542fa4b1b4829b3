/*
 * Returns true exactly when the given list of available media items is empty.
 */
package com.pelberio.comm.media

import com.pelberio.comm.media.model.AvailableMediaItem

internal object EmptyAvailableItemsCheck : (List<AvailableMediaItem>) -> Boolean {
    override fun invoke(availableItems: List<AvailableMediaItem>): Boolean = availableItems.isEmpty()
}
