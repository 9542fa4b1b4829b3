/*
 * Returns a copy of the item with its results reordered by DetectionCountComparator and leaves the
 * input item unchanged.
 */
package com.labs.merlinbirdid.soundid.playback

import com.labs.merlinbirdid.soundid.data.SoundLibraryItem

internal object SortByDetectionCount : (SoundLibraryItem) -> SoundLibraryItem {
    override fun invoke(item: SoundLibraryItem): SoundLibraryItem {
        // sortedWith is stable, so results with equal counts keep their original relative order.
        val sorted = item.idResults.sortedWith(DetectionCountComparator(item))
        return item.copy(idResults = sorted)
    }
}
