/*
 * Allows multi-selection and checks each item's isSelectable flag, whether the request comes as a
 * key or as a position.
 */
package com.labs.merlinbirdid.swarovski.falke.photolibrary.ui.selection

import androidx.recyclerview.selection.SelectionTracker

import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem

class PhotoLibrarySelectionPredicate(
    private val keyProvider: PhotoLibraryItemKeyProvider
) : SelectionTracker.SelectionPredicate<PhotoLibraryItem>() {
    override fun canSelectMultiple() = true

    override fun canSetStateForKey(key: PhotoLibraryItem, nextState: Boolean): Boolean {
        // The next state is ignored, so an item that is not selectable can be neither selected nor
        // deselected.
        return key.isSelectable
    }

    override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean {
        // Resolves the position to its item through the key provider, then applies the same rule
        // as for keys.
        val item: PhotoLibraryItem = keyProvider.getKey(position) ?: return false
        return canSetStateForKey(item, nextState)
    }
}
