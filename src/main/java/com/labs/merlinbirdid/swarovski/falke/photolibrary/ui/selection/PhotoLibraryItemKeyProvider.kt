/*
 * Uses the photo items themselves as selection keys, and asks the list adapter to map between an
 * item and its position in both directions.
 */
package com.labs.merlinbirdid.swarovski.falke.photolibrary.ui.selection

import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.widget.RecyclerView

import com.labs.merlinbirdid.swarovski.falke.photolibrary.ui.FalkePhotoLibraryListAdapter

import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem

class PhotoLibraryItemKeyProvider (
    val rv: RecyclerView
): ItemKeyProvider<PhotoLibraryItem>(SCOPE_CACHED) {
    /**
     * The adapter must already be attached and be a FalkePhotoLibraryListAdapter when this
     * provider is built; it is captured only once.
     */
    private val adapter = rv.adapter!! as FalkePhotoLibraryListAdapter

    override fun getKey(position: Int): PhotoLibraryItem {
        return adapter.getItemAt(position)
    }

    override fun getPosition(key: PhotoLibraryItem): Int {
        return adapter.getPosition(key)
    }
}
