/*
 * Maps between adapter positions and stable item IDs so that a selection library can track
 * selected rows by ID.
 */
package com.labs.merlinbirdid.swarovski.falke.photolibrary.ui.selection

import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.widget.RecyclerView

class MyItemKeyProvider(val recyclerView: RecyclerView) :
    ItemKeyProvider<Long>(SCOPE_CACHED) {
    override fun getKey(position: Int): Long? {
        // Returns null when no adapter is attached.
        return recyclerView.adapter?.getItemId(position)
    }

    override fun getPosition(key: Long): Int {
        val viewHolder = recyclerView.findViewHolderForItemId(key)
        // Gives NO_POSITION when no view holder for that ID is currently attached, which matches
        // the cached-only key scope.
        return viewHolder?.layoutPosition ?: RecyclerView.NO_POSITION
    }
}
