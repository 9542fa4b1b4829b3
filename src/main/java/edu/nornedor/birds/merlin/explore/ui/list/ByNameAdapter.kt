/*
 * Groups birds under sticky headers keyed by the first character of their common name.
 */
package edu.nornedor.birds.merlin.explore.ui.list

import android.content.Context
import edu.nornedor.birds.merlin.explore.data.BirdItem

internal class ByNameAdapter(
    birdClickHandler: (BirdItem, Int) -> Unit,
    context: Context
) : BaseStickyHeaderAdapter(birdClickHandler) {
    /**
     * The first character is upper-cased, so "robin" gets the title "R".
     */
    override fun getHeaderTitle(birdItem: BirdItem): String =
        birdItem.commonName.first().uppercase()

    /**
     * The key is the raw character code of the first character, for example 'A' gives 65; a
     * missing item gives -1.
     */
    override fun getHeaderId(position: Int): Long = getItem(position)?.commonName?.first()?.code?.toLong() ?: -1L
}
