/*
 * Groups birds under sticky headers by family group, using the group's name as the title and its
 * id as the key.
 */
package edu.nornedor.birds.merlin.explore.ui.list

import android.content.Context
import edu.nornedor.birds.merlin.explore.data.BirdItem

internal class ByFamilyAdapter(
    birdClickHandler: (BirdItem, Int) -> Unit,
    context: Context
) : BaseStickyHeaderAdapter(birdClickHandler) {
    override fun getHeaderTitle(birdItem: BirdItem): String =
        birdItem.group?.name ?: ""

    /**
     * Rows sharing a group id share a header; a missing item or group gives -1.
     */
    override fun getHeaderId(position: Int): Long = getItem(position)?.group?.id?.toLong() ?: -1L
}
