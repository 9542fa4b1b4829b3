/*
 * Describes one touched row for the selection library, and uses the photo item itself as the
 * selection key.
 */
package com.labs.merlinbirdid.swarovski.falke.photolibrary.ui.selection

import androidx.recyclerview.selection.ItemDetailsLookup

import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem

data class PhotoLibraryItemDetails(
    private val position: Int,
    private val item: PhotoLibraryItem?
) : ItemDetailsLookup.ItemDetails<PhotoLibraryItem>() {
    override fun getPosition(): Int = position

    /**
     * Null when the row is not backed by an item.
     */
    override fun getSelectionKey(): PhotoLibraryItem? {
        return item
    }
}
