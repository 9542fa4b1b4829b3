/*
 * Reports whether a given photo item is currently selected.
 */
package com.labs.merlinbirdid.swarovski.falke.photolibrary.ui.selection

import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem

fun interface SelectionChecker {
    fun isSelected(item: PhotoLibraryItem): Boolean
}
