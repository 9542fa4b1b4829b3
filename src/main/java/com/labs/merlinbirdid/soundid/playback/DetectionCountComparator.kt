/*
 * Compares two results by the counts stored in one library item's detectionCounts map, for use
 * when sorting that item's results.
 */
package com.labs.merlinbirdid.soundid.playback

import com.labs.merlinbirdid.soundid.data.SoundIdResult
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem

import kotlin.comparisons.compareValues

// Orders results by detection count, highest first.
internal class DetectionCountComparator(private val item: SoundLibraryItem) : Comparator<SoundIdResult> {
    override fun compare(o1: SoundIdResult, o2: SoundIdResult): Int {
        // A species code that is missing from the map counts as 0, so uncounted results sort last.
        val c1 = item.detectionCounts[o1.speciesCode] ?: 0
        val c2 = item.detectionCounts[o2.speciesCode] ?: 0
        // The arguments are swapped to give descending order, so counts 5 and 2 give
        // compareValues(2, 5) < 0 and the result counted 5 comes first.
        return compareValues(c2, c1)
    }
}
